package unnamed;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Swing window that collects three folder paths and a top-k value, then runs the extraction on a
 * background thread.
 */
public class ExtractionInterface extends JFrame {

	private JPanel contentPane;
	private JTextField tfAnnotationFolder;
	private JTextField tfExtractionFolder;
	
	JTextField tfOntologiesFolder;
	JComboBox <Integer> cbTopK;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The frame is built on the event dispatch thread, where Swing components are meant to be
		// created and used.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					ExtractionInterface frame = new ExtractionInterface();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public ExtractionInterface() {
		setTitle("Extraction Interface");
		// Closing the window calls System.exit, which also ends an extraction that is still
		// running.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 828, 212);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		JSplitPane splitPane_1 = new JSplitPane();
		
		splitPane_1.setResizeWeight(0.40);
		splitPane_1.setContinuousLayout(true);
		
		JLabel lblAnnotationFolder = new JLabel("Annotation folder:");
		splitPane_1.setLeftComponent(lblAnnotationFolder);
		
		tfAnnotationFolder = new JTextField();
		splitPane_1.setRightComponent(tfAnnotationFolder);
		tfAnnotationFolder.setColumns(30);
		
		JSplitPane splitPane_2 = new JSplitPane();
		
		
		JButton btnBrowseAnnotation = new JButton("Browse");
		btnBrowseAnnotation.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// select a directory
				JFileChooser jfc = new JFileChooser(
						"C:\\Users\\user\\Desktop\\Post-doc\\Work\\Wiki-Sides\\");
				jfc.setDialogTitle("Choose a directory to save your files: ");
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				// The field is filled only when the user approves the dialog and the choice is an
				// existing directory. Cancelling leaves the text as it was.
				int returnValue = jfc.showSaveDialog(contentPane);
				if (returnValue == JFileChooser.APPROVE_OPTION) {
					if (jfc.getSelectedFile().isDirectory())
						tfAnnotationFolder
								.setText(jfc.getSelectedFile().getAbsolutePath());
				}
			}
		});
		
		splitPane_2.setLeftComponent(splitPane_1);
		splitPane_2.setRightComponent(btnBrowseAnnotation);
		
		
		
		JSplitPane splitPane_4 = new JSplitPane();
		splitPane_4.setResizeWeight(0.75);
		
		JLabel lblExtractionFolder = new JLabel("Extraction path:");
		splitPane_4.setLeftComponent(lblExtractionFolder);
		
		tfExtractionFolder = new JTextField();
		splitPane_4.setRightComponent(tfExtractionFolder);
		tfExtractionFolder.setColumns(30);
		
		
		JSplitPane splitPane_5 = new JSplitPane();
		splitPane_5.setResizeWeight(0.5);
		
		JButton btnBrowseExtraction = new JButton("Browse");
		btnBrowseExtraction.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// select a directory
				JFileChooser jfc = new JFileChooser(
						"C:\\Users\\user\\Desktop\\Post-doc\\Work\\Wiki-Sides\\");
				jfc.setDialogTitle("Choose a directory to save your files: ");
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				int returnValue = jfc.showSaveDialog(contentPane);
				if (returnValue == JFileChooser.APPROVE_OPTION) {
					if (jfc.getSelectedFile().isDirectory())
						tfExtractionFolder
								.setText(jfc.getSelectedFile().getAbsolutePath());
				}
			}
		});
		
		
		JButton btnStartExtraction = new JButton("Start extraction");
		btnStartExtraction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startThreadExtraction();
			}
		});
		
		splitPane_5.setLeftComponent(btnBrowseExtraction);
		splitPane_5.setRightComponent(btnStartExtraction);
		
		JSplitPane splitPane_6 = new JSplitPane();
		splitPane_6.setResizeWeight(0.2);
		
		JLabel lblTopK = new JLabel("Top k:");
		splitPane_6.setLeftComponent(lblTopK);
		
		cbTopK = new JComboBox<Integer>();
		splitPane_6.setRightComponent(cbTopK);
		
		// The items are 1 to 1000 and the first is selected by default, so the selection read in
		// startExtraction is never null.
		for(int i = 1;i<=1000;i++)
			cbTopK.addItem(i);
		
		JSplitPane splitPane_7 = new JSplitPane();
		splitPane_7.setResizeWeight(0.2);
		// This overrides the 0.2 set earlier. The last call wins, so splitPane_6 keeps 0.133.
		splitPane_6.setResizeWeight(0.133);
		
		JLabel lblOntology = new JLabel("Ontologies folder:");
		splitPane_7.setLeftComponent(lblOntology);
		
		tfOntologiesFolder = new JTextField();
		splitPane_7.setRightComponent(tfOntologiesFolder);
		tfOntologiesFolder.setColumns(30);
		
		JSplitPane splitPane_8 = new JSplitPane();
		splitPane_8.setLeftComponent(splitPane_7);
		
		JButton btnBrowseOntologies = new JButton("Browse");
		btnBrowseOntologies.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// select a directory
				JFileChooser jfc = new JFileChooser(
						"C:\\Users\\user\\Desktop\\Post-doc\\Work\\Wiki-Sides\\");
				jfc.setDialogTitle("Choose a directory to save your files: ");
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				int returnValue = jfc.showSaveDialog(contentPane);
				if (returnValue == JFileChooser.APPROVE_OPTION) {
					if (jfc.getSelectedFile().isDirectory())
						tfOntologiesFolder
								.setText(jfc.getSelectedFile().getAbsolutePath());
				}
			}
		});
		
		splitPane_8.setRightComponent(btnBrowseOntologies);
		
		
		// Resulting layout from top to bottom: the top-k row, the ontologies row, the annotation
		// row, then the extraction path with its Browse and Start buttons.
		JSplitPane splitPane_11 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,splitPane_4,splitPane_5);
		splitPane_11.setResizeWeight(0.04);
		JSplitPane splitPane_22 = new JSplitPane(JSplitPane.VERTICAL_SPLIT,splitPane_8,splitPane_2);
		splitPane_22.setResizeWeight(0.30);
		JSplitPane splitPane_33 = new JSplitPane(JSplitPane.VERTICAL_SPLIT,splitPane_22,splitPane_11);
		JSplitPane splitPane_44 = new JSplitPane(JSplitPane.VERTICAL_SPLIT,splitPane_6,splitPane_33);
		
		
		contentPane.add(splitPane_44);
	}

	/*
	 * run the extraction in a separate thread
	 */
	void startThreadExtraction() {
		// Indexing runs off the event dispatch thread so the window keeps responding. Each click
		// starts a new thread.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				startExtraction();
			}
		});
		t.start();
	}

	
	
	/**
	 * Start the extraction procedure
	 */
	public void startExtraction() {
		// A path that does not exist, or that names a regular file, fails isDirectory and ends in
		// the warning branch.
		File annotationFolder = new File(this.tfAnnotationFolder.getText());
		File extractionFolder = new File(this.tfExtractionFolder.getText());
		File ontologiesFolder = new File(this.tfOntologiesFolder.getText());
		
		if (annotationFolder.isDirectory() && extractionFolder.isDirectory() && ontologiesFolder.isDirectory()) {

			// The ontologies folder must contain the four fixed file names below. Paths are joined
			// with File.separator. Any exception skips the remaining steps and is printed and shown
			// in an error dialog instead of the finished one.
			try {
				// build the index
				Indexer idx = new Indexer();
				
				//load the collection
				idx.loadCollection(annotationFolder.getAbsolutePath()+File.separator);
				
				//calculate the BM25 weighted index
				idx.weightingIndexBM25();
				
				//load the ontologies
				idx.loadOntologiesClasses(ontologiesFolder.getAbsolutePath()+File.separator+"MESHConceptsAndSubClasses.txt", "MSHFRE");
				idx.loadOntologiesClasses(ontologiesFolder.getAbsolutePath()+File.separator+"SnomedConceptsAndSubClasses.txt", "SNOMED");
				idx.loadOntologiesClassesPrefLabels(ontologiesFolder.getAbsolutePath()+File.separator+"MeshClassesAndPrefLabels.txt", "MSHFRE");
				idx.loadOntologiesClassesPrefLabels(ontologiesFolder.getAbsolutePath()+File.separator+"SnomedClassesAndPrefLabels.txt", "SNOMED");
				
				//save the extraction
				idx.saveTopKTerms((Integer)cbTopK.getSelectedItem(), extractionFolder.getAbsolutePath()+File.separator);
		
				JOptionPane.showMessageDialog(this, "Extraction Finished ...!",
						"Information", JOptionPane.INFORMATION_MESSAGE);
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, "Extraction failed: " + e, "Extraction error !",
						JOptionPane.ERROR_MESSAGE);
			}

		} else {
			// This is reached when any one of the three paths is not an existing directory.
			JOptionPane
					.showMessageDialog(
							this,
							"annotation, extraction, or ontologies folder is not correctly entered !",
							"Path error !", JOptionPane.WARNING_MESSAGE);
		}
	}

}
