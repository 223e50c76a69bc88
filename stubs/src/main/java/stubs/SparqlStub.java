// Stand-in for the Virtuoso SPARQL endpoint that unnamed.SparqlVirtuoso reads pages of CSV from.
// Apache Jena ARQ answers SELECT queries over one graph of a TriG file loaded at start, and the
// results are written as CSV the way Virtuoso writes them (format=text/csv).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.jena.graph.Node;
import org.apache.jena.query.Dataset;
import org.apache.jena.query.Query;
import org.apache.jena.query.QueryException;
import org.apache.jena.query.QueryExecution;
import org.apache.jena.query.QueryExecutionFactory;
import org.apache.jena.query.QueryFactory;
import org.apache.jena.query.QuerySolution;
import org.apache.jena.query.ResultSet;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.sparql.expr.NodeValue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

public class SparqlStub {

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: SparqlStub PORT TRIG_FILE");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("SPARQL stub listening on http://127.0.0.1:" + server.getAddress().getPort() + "/sparql");
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. Any path answers. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        if (!Files.isRegularFile(Path.of(dataFile))) {
            throw new IOException("no data file " + Path.of(dataFile).toAbsolutePath());
        }
        Dataset dataset = RDFDataMgr.loadDataset(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, dataset));
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange, Dataset dataset) throws IOException {
        try {
            if (!exchange.getRequestMethod().equals("GET")) {
                send(exchange, 405, "GET ?default-graph-uri=...&query=...&format=text/csv\n");
                return;
            }
            String rawQuery = exchange.getRequestURI().getRawQuery();
            // The query string is encoded as a form body is.
            Map<String, String> params = AnnotatorStub.parseForm(rawQuery == null ? "" : rawQuery);
            String queryText = params.get("query");
            if (queryText == null) {
                send(exchange, 400, "missing parameter query\n");
                return;
            }
            String csv;
            try {
                csv = select(dataset, params.get("default-graph-uri"), queryText);
            } catch (QueryException e) {
                send(exchange, 400, e.getMessage() + "\n");
                return;
            }
            // The answer is CSV whatever format asks for: text/csv is all the client uses.
            exchange.getResponseHeaders().set("Content-Type", "text/csv; charset=UTF-8");
            send(exchange, 200, csv);
        } finally {
            exchange.close();
        }
    }

    /**
     * Runs a SELECT over the named graph graphUri (an empty graph if the file has no such graph),
     * or over the whole dataset when graphUri is null, and writes the solutions as CSV.
     */
    static String select(Dataset dataset, String graphUri, String queryText) {
        Query query = QueryFactory.create(queryText);
        if (!query.isSelectType()) {
            throw new QueryException("only SELECT queries are answered");
        }
        QueryExecution execution = graphUri == null
                ? QueryExecutionFactory.create(query, dataset)
                : QueryExecutionFactory.create(query, dataset.getNamedModel(graphUri));
        try (execution) {
            ResultSet results = execution.execSelect();
            List<String> vars = results.getResultVars();
            StringBuilder csv = new StringBuilder();
            for (int i = 0; i < vars.size(); i++) {
                csv.append(i > 0 ? "," : "").append(quote(vars.get(i)));
            }
            csv.append('\n');
            while (results.hasNext()) {
                QuerySolution solution = results.next();
                for (int i = 0; i < vars.size(); i++) {
                    csv.append(i > 0 ? "," : "").append(field(solution.get(vars.get(i))));
                }
                csv.append('\n');
            }
            return csv.toString();
        }
    }

    /** Numbers bare, unbound empty, anything else (IRI, string, blank node) in double quotes. */
    static String field(RDFNode value) {
        if (value == null) {
            return "";
        }
        Node node = value.asNode();
        if (node.isURI()) {
            return quote(node.getURI());
        }
        if (node.isLiteral()) {
            if (NodeValue.makeNode(node).isNumber()) {
                return node.getLiteralLexicalForm();
            }
            return quote(node.getLiteralLexicalForm());
        }
        return quote("_:" + node.getBlankNodeLabel());
    }

    static String quote(String s) {
        return "\"" + s.replace("\"", "\"\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
