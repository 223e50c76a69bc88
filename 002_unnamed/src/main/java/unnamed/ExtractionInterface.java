/*
 * Shows a Swing window that collects three folder paths and a top-k number, then runs term
 * extraction without blocking the window. Each Browse button fills its text field from a directory
 * chooser. The Start button spawns a thread that calls startExtraction, which reads the fields and
 * checks that each is an existing directory. It then drives Indexer in a fixed order: load the
 * collection, apply BM25 weighting, load four ontology files, and save the top-k terms. The
 * outcome is reported in a dialog.
 */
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

public class ExtractionInterface extends JFrame {

	private JPanel contentPane;
	private JTextField tfAnnotationFolder;
	private JTextField tfExtractionFolder;
	
	/**
	 * Package-private so startExtraction can read them together with the private fields; cbTopK
	 * supplies the k passed to saveTopKTerms.
	 */
	JTextField tfOntologiesFolder;
	JComboBox <Integer> cbTopK;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds the frame on the event dispatch thread; an exception during construction is only
		// printed, so no window appears.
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
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Places the window at screen position (100,100) with a size of 828 by 212 pixels.
		setBounds(100, 100, 828, 212);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		JSplitPane annotationPane = new JSplitPane();
		
		// A resize weight of 0.40 gives 40% of any extra width to the label side and 60% to the
		// text field.
		annotationPane.setResizeWeight(0.40);
		annotationPane.setContinuousLayout(true);
		
		JLabel lblAnnotationFolder = new JLabel("Annotation folder:");
		annotationPane.setLeftComponent(lblAnnotationFolder);
		
		tfAnnotationFolder = new JTextField();
		annotationPane.setRightComponent(tfAnnotationFolder);
		tfAnnotationFolder.setColumns(30);
		
		// Pairs the label-and-field split with its Browse button, so each folder row is a split
		// nested inside another split.
		JSplitPane annotationRowPane = new JSplitPane();
		
		
		JButton btnBrowseAnnotation = new JButton("Browse");
		btnBrowseAnnotation.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// select a directory
				JFileChooser jfc = new JFileChooser(
						"C:\\Users\\user\\Desktop\\Post-doc\\Work\\Wiki-Sides\\");
				jfc.setDialogTitle("Choose a directory to save your files: ");
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				// Only an approved choice that is an existing directory replaces the text;
				// cancelling leaves the field as it was.
				int returnValue = jfc.showSaveDialog(contentPane);
				if (returnValue == JFileChooser.APPROVE_OPTION) {
					if (jfc.getSelectedFile().isDirectory())
						tfAnnotationFolder
								.setText(jfc.getSelectedFile().getAbsolutePath());
				}
			}
		});
		
		annotationRowPane.setLeftComponent(annotationPane);
		annotationRowPane.setRightComponent(btnBrowseAnnotation);
		
		
		
		JSplitPane extractionPane = new JSplitPane();
		extractionPane.setResizeWeight(0.75);
		
		JLabel lblExtractionFolder = new JLabel("Extraction path:");
		extractionPane.setLeftComponent(lblExtractionFolder);
		
		tfExtractionFolder = new JTextField();
		extractionPane.setRightComponent(tfExtractionFolder);
		tfExtractionFolder.setColumns(30);
		
		
		JSplitPane extractionButtonsPane = new JSplitPane();
		extractionButtonsPane.setResizeWeight(0.5);
		
		JButton btnBrowseExtraction = new JButton("Browse");
		btnBrowseExtraction.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// select a directory
				JFileChooser jfc = new JFileChooser(
						"C:\\Users\\user\\Desktop\\Post-doc\\Work\\Wiki-Sides\\");
				jfc.setDialogTitle("Choose a directory to save your files: ");
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				// Same chooser flow as the annotation row, but it writes into the extraction
				// field.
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
				// Hands the work to startThreadExtraction so that the long indexing run does not
				// freeze the window.
				startThreadExtraction();
			}
		});
		
		extractionButtonsPane.setLeftComponent(btnBrowseExtraction);
		extractionButtonsPane.setRightComponent(btnStartExtraction);
		
		JSplitPane topKPane = new JSplitPane();
		topKPane.setResizeWeight(0.2);
		
		JLabel lblTopK = new JLabel("Top k:");
		topKPane.setLeftComponent(lblTopK);
		
		cbTopK = new JComboBox<Integer>();
		topKPane.setRightComponent(cbTopK);
		
		// Fills the box with the integers 1 through 1000; the first item added, 1, is the initial
		// selection.
		for(int i = 1;i<=1000;i++)
			cbTopK.addItem(i);
		
		JSplitPane ontologiesPane = new JSplitPane();
		ontologiesPane.setResizeWeight(0.2);
		// This overrides the 0.2 set earlier. The last call wins, so topKPane keeps 0.133.
		topKPane.setResizeWeight(0.133);
		
		JLabel lblOntology = new JLabel("Ontologies folder:");
		ontologiesPane.setLeftComponent(lblOntology);
		
		tfOntologiesFolder = new JTextField();
		ontologiesPane.setRightComponent(tfOntologiesFolder);
		tfOntologiesFolder.setColumns(30);
		
		JSplitPane ontologiesRowPane = new JSplitPane();
		ontologiesRowPane.setLeftComponent(ontologiesPane);
		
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
				// Same chooser flow again, writing into the ontologies field.
				if (returnValue == JFileChooser.APPROVE_OPTION) {
					if (jfc.getSelectedFile().isDirectory())
						tfOntologiesFolder
								.setText(jfc.getSelectedFile().getAbsolutePath());
				}
			}
		});
		
		ontologiesRowPane.setRightComponent(btnBrowseOntologies);
		
		
		// The nesting gives this top-to-bottom order: top k, ontologies, annotation, then the
		// extraction row with its two buttons.
		JSplitPane extractionRowPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,extractionPane,extractionButtonsPane);
		extractionRowPane.setResizeWeight(0.04);
		JSplitPane inputRowsPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,ontologiesRowPane,annotationRowPane);
		inputRowsPane.setResizeWeight(0.30);
		JSplitPane folderRowsPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,inputRowsPane,extractionRowPane);
		JSplitPane allRowsPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,topKPane,folderRowsPane);
		
		
		contentPane.add(allRowsPane);
	}

	/*
	 * run the extraction in a separate thread
	 */
	void startThreadExtraction() {
		// Each click creates and starts a new thread that runs startExtraction.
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
		File annotationFolder = new File(this.tfAnnotationFolder.getText());
		File extractionFolder = new File(this.tfExtractionFolder.getText());
		File ontologiesFolder = new File(this.tfOntologiesFolder.getText());
		
		// If any one of the three paths is not an existing directory, nothing is indexed and only
		// the warning at the end is shown.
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
				// Each call takes a file path and a source tag. Class files are loaded for both
				// tags before the preferred-label files for the same tags.
				idx.loadOntologiesClasses(ontologiesFolder.getAbsolutePath()+File.separator+"SnomedConceptsAndSubClasses.txt", "SNOMED");
				idx.loadOntologiesClassesPrefLabels(ontologiesFolder.getAbsolutePath()+File.separator+"MeshClassesAndPrefLabels.txt", "MSHFRE");
				idx.loadOntologiesClassesPrefLabels(ontologiesFolder.getAbsolutePath()+File.separator+"SnomedClassesAndPrefLabels.txt", "SNOMED");
				
				//save the extraction
				idx.saveTopKTerms((Integer)cbTopK.getSelectedItem(), extractionFolder.getAbsolutePath()+File.separator);
		
				// Reached only after every Indexer step has returned without throwing.
				JOptionPane.showMessageDialog(this, "Extraction Finished ...!",
						"Information", JOptionPane.INFORMATION_MESSAGE);
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, "Extraction failed: " + e, "Extraction error !",
						JOptionPane.ERROR_MESSAGE);
			}

		} else {
			// Warning shown when at least one folder check failed; the dialog does not say which
			// one.
			JOptionPane
					.showMessageDialog(
							this,
							"annotation, extraction, or ontologies folder is not correctly entered !",
							"Path error !", JOptionPane.WARNING_MESSAGE);
		}
	}

}
