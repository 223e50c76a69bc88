/*
 * Builds the implication graph of a 2-SAT formula read from a file and finds its strongly
 * connected components in two depth-first passes. main fills a clause matrix, fromMatrixToGraph
 * turns it into arcs, and inverse builds the transposed graph. DFS() fills the shared finish times
 * f, and getComposantesFortementConnexes then consumes f to visit the transposed graph in
 * decreasing finish order. It prints each component and whether it holds a variable together with
 * its negation. These calls must run in that order, and main then repeats the same steps on a
 * fixed eight-vertex graph.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Scanner;

public class Graph<Label> {
	/**
	 * Number of vertices; vertex ids run from 0 to cardinal - 1.
	 */
	private int cardinal;

	/**
	 * Adjacency lists: entry i holds the edges leaving vertex i, in insertion order.
	 */
	private ArrayList<LinkedList<Edge>> incidency;
	/**
	 * Discovery (d) and finish (f) stamps written by DFS from the shared counter time, one of each
	 * per vertex.
	 */
	public int[] d;
	public int[] f;

	private class Edge {
		public int source;
		public int destination;

		public Label label;

		public Edge(int d, int f, Label l) {
			source = d;
			destination = f;
			label = l;
		}
	}

	/**
	 * Shared clock for d and f; it is never reset, so a second DFS() keeps counting from where the
	 * first stopped.
	 */
	public int time = 1;

	public Graph(int n) {
		cardinal = n;
		d = new int[n];
		f = new int[n];
		incidency = new ArrayList<LinkedList<Edge>>(n + 1);

		for (int i = 0; i < cardinal; i++)
			incidency.add(i, new LinkedList<Edge>());
	}

	public ArrayList<LinkedList<Edge>> getIncidency() {
		return incidency;
	}

	/**
	 * Stamps d on entry and f after every unvisited neighbour has been explored, so a vertex
	 * always finishes after everything reached from it.
	 */
	void DFSUtil(int v, boolean visited[]) {
		d[v] = time++;

		visited[v] = true;

		Iterator<Edge> i = incidency.get(v).iterator();
		while (i.hasNext()) {
			Edge e = i.next();
			int n = e.destination;
			if (!visited[n])
				DFSUtil(n, visited);
		}

		f[v] = time++;
	}

	/**
	 * Walks the given graph rather than this one, using a visited array shared across calls, so
	 * one call from an unvisited root collects exactly the vertices reachable from it that no
	 * earlier call took.
	 */
	void DFSUtil(Graph<Label> graph, int v, boolean visited[], ArrayList<Integer> composante) {
		visited[v] = true;
		System.out.print(v + "\t");
		composante.add(v);

		for (Edge e : graph.getIncidency().get(v)) {
			int n = e.destination;
			if (!visited[n])
				DFSUtil(graph, n, visited, composante);
		}
	}

	/**
	 * Starts from each vertex not yet reached, in index order, so every vertex gets d and f even
	 * when the graph is disconnected.
	 */
	void DFS() {
		boolean visited[] = new boolean[cardinal];

		for (int v = 0; v < cardinal; ++v)
			if (!visited[v])
				DFSUtil(v, visited);
	}

	void printFinishVisiting() {
		System.out.println("Les dates de fin de traitement des sommets");
		for (int i = 0; i < f.length; i++)
			System.out.println(i + "\t" + f[i]);
		System.out.println();
	}

	/**
	 * Returns true when some node and the node vnum positions away both lie in the component. With
	 * getNodeIdx, x_k is k - 1 and ¬x_k is vnum + k - 1, so with vnum = 3 the component {0, 3}
	 * holds x1 and ¬x1 and gives true.
	 */
	boolean testLitteralEtOpposeInComposante(ArrayList<Integer> composante, int vnum) {
		for (int i = 0; i < composante.size(); i++) {
			Integer node = composante.get(i);

			if (composante.contains(node + vnum) || composante.contains(node - vnum))
				return true;
		}

		return false;

	}

	/**
	 * Needs f from a prior DFS() on this graph and invGraph built by inverse(). Each vertex still
	 * unvisited when its turn comes in decreasing finish order roots one component of the
	 * transposed graph.
	 */
	public void getComposantesFortementConnexes(Graph<Label> invGraph) {
		int i = 0;
		// Order the nodes by decreasing finish time (consumes f)
		ArrayList<Integer> nodes = new ArrayList<Integer>();
		while (i < cardinal) {
			int max = -1, idxMax = -1;
			for (int j = 0; j < f.length; j++)
				if (f[j] > max) {
					max = f[j];
					idxMax = j;
				}
			// Zeroing the chosen finish time keeps it from being picked again; f is used up, so
			// printFinishVisiting afterwards shows zeros.
			f[idxMax] = 0;
			nodes.add(idxMax);
			i++;
		}

		i = 0;
		boolean[] visited = new boolean[cardinal];
		System.out.println("Composantes Fortement Connexes");
		while (i < invGraph.cardinal) {
			ArrayList<Integer> composante = new ArrayList<>();

			int v = nodes.get(i);
			if (!visited[v]) {
				DFSUtil(invGraph, v, visited, composante);

				// cardinal / 2 is the variable count when the graph comes from fromMatrixToGraph.
				System.out.println("(" + testLitteralEtOpposeInComposante(composante, (cardinal) / 2) + ")");
			}
			i++;
		}

	}

	public int order() {
		return cardinal;
	}

	// Positive literal l maps to l - 1, negative literal -l maps to vnum + l - 1
	static int getNodeIdx(int l, int vnum) {
		// Example with vnum = 3: literal 2 gives 1, literal -2 gives 4.
		if (l > 0)
			return l - 1;
		else
			return -l + vnum - 1;
	}

	/**
	 * Builds the 2-SAT implication graph. Each clause (l1 ∨ l2) adds ¬l1→l2 and ¬l2→l1. Row i
	 * holds clause i's literals at column |literal| - 1, and only the first two are used. A row
	 * with one nonzero entry is the clause (l1 ∨ l1), and an empty row adds no arc.
	 */
	public static Graph<String> fromMatrixToGraph(int[][] m, int cnum, int vnum) {

		Graph<String> graph = new Graph<>(vnum * 2);

		for (int i = 0; i < cnum; i++) {

			// -100 marks a literal not found yet in this row.
			int l1 = -100, l2 = -100;

			for (int j = 0; j < vnum; j++)
				if (m[i][j] != 0 && l1 == -100)
					l1 = m[i][j];
				else if (m[i][j] != 0 && l1 != -100 && l2 == -100)
					l2 = m[i][j];

			if (l1 == -100)
				continue;
			if (l2 == -100)
				l2 = l1;

			// Worked example, vnum = 2 and clause (1 ∨ -2): the first arc is 2→3 (¬x1→¬x2), the
			// second 1→0 (x2→x1).
			int source = getNodeIdx(-l1, vnum), dest = getNodeIdx(l2, vnum);
			graph.addArc(source, dest, source + "To" + dest);
			source = getNodeIdx(-l2, vnum);
			dest = getNodeIdx(l1, vnum);
			graph.addArc(source, dest, source + "To" + dest);

		}

		return graph;
	}


	public void addArc(int source, int dest, Label label) {
		incidency.get(source).addLast(new Edge(source, dest, label));
	}

	/**
	 * Each edge u→v becomes v→u with a fresh label, so the result is a Graph<String> whatever
	 * Label is.
	 */
	Graph<String> inverse() {
		Graph<String> invGraph = new Graph<>(cardinal);
		for (int i = 0; i < cardinal; i++) {
			Iterator<Edge> e = incidency.get(i).iterator();

			while (e.hasNext()) {
				Edge edge = e.next();

				invGraph.addArc(edge.destination, edge.source, edge.destination + "To" + edge.source);
			}

		}
		return invGraph;
	}

	@Override
	public String toString() {
		// The first line is the vertex count, then one "source destination label" line per edge,
		// grouped by source.
		String result = "";

		result += cardinal + "\n";

		for (int i = 0; i < cardinal; i++) {
			for (Edge edge : incidency.get(i)) {
				result += edge.source + " " + edge.destination + " " + edge.label.toString() + "\n";
			}
		}

		return result;
	}

	public static void main(String[] argv) throws FileNotFoundException {

		int i = 0, j = 0;
		// Input comes from the first argument, or a fixed default path, by redirecting System.in.
		System.setIn(new FileInputStream(argv.length > 0 ? argv[0] : "C:\\Users\\student\\Desktop\\project\\Alog 2\\tp1\\Code TP 1-20181001\\formule-2-sat.txt"));

		Scanner scan = new Scanner(System.in);
		// The four leading header tokens are skipped; the next two are the variable and clause
		// counts.
		scan.next();
		scan.next();
		scan.next();
		scan.next();

		int vnum = scan.nextInt();
		int cnum = scan.nextInt();

		int g[][] = new int[cnum][vnum];
		for (i = 0; i < cnum; i++) {
			for (j = 0; j < vnum; j++)
				g[i][j] = 0;
		}

		// Finishes the header line so the loop below reads one clause per line.
		scan.nextLine();

		j = 0;
		// Row j of g is clause j; a literal ±k is stored with its sign in column k - 1, and 0
		// tokens are ignored.
		while (scan.hasNext()) {
			String line = scan.nextLine();
			String[] vals = line.split(" ");
			for (i = 0; i < vals.length; i++) {
				int val = Integer.parseInt(vals[i]);
				// x and ¬x in one clause: the clause always holds, so its cell is cleared
				if (val != 0 && g[j][Math.abs(val) - 1] == -val)
					g[j][Math.abs(val) - 1] = 0;
				else if (val < 0)
					g[j][-val - 1] = val;
				else if (val > 0)
					g[j][val - 1] = val;
			}
			j++;

		}

		Graph<String> graph = fromMatrixToGraph(g, cnum, vnum);
		System.out.println("Graph orginal");
		System.out.println(graph);


		Graph<String> invGraph = graph.inverse();

		System.out.println("Graph inverse");
		System.out.println(invGraph);

		graph.DFS();
		graph.printFinishVisiting();
		// DFS must run first, since this call reads and clears f.
		graph.getComposantesFortementConnexes(invGraph);

		Graph<String> graph1 = new Graph<>(8);

		graph1.addArc(0, 1, "aTob");
		graph1.addArc(0, 5, "aTof");
		graph1.addArc(4, 0, "eToa");
		graph1.addArc(5, 4, "fToe");

		graph1.addArc(1, 2, "bToc");
		graph1.addArc(1, 5, "bTof");
		graph1.addArc(5, 6, "fTog");

		graph1.addArc(2, 6, "cTog");
		graph1.addArc(6, 2, "gToc");
		graph1.addArc(2, 3, "cTod");

		graph1.addArc(7, 6, "hTog");

		Graph<String> invGraph1 = graph1.inverse();

		graph1.DFS();
		graph1.printFinishVisiting();
		graph1.getComposantesFortementConnexes(invGraph1);

		ArrayList<Integer> composante = new ArrayList<>();
		composante.add(0);
		composante.add(3);
		System.out.println("Litteral et son opposé dans même composante");
		// With the formula's vnum, this prints true when vnum is 3, the distance between vertices
		// 0 and 3.
		System.out.println(graph.testLitteralEtOpposeInComposante(composante, vnum));

	}
}
