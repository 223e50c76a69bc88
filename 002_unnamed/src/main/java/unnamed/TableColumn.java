package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

enum TableColumn {
	
    /**
     * The term column.
     */
	Term(0, "Nom du concept "),
    
    /**
     * The relevance column.
     */
	Relevance(1, "pertinent ?"),
	
	/**
	 * The Link column.
	 */
	Link(2, "double cliquer pour d\u00e9tails");

    /**
     * The column index.
     */
    private int index;

    /**
     * The column name.
     */
    private String name;

    /**
     * Index to name lookup map.
     */
    private static final Map<Integer, TableColumn> COLUMN_INDEX_NAME_MAP = new HashMap<Integer, TableColumn>();

    /**
     * All column names.
     */
    private static final ArrayList<String> NAMES = new ArrayList<String>();

   static {

        // This block must stay below both field declarations, because enum constants are built
        // first and the collections only exist once their initializers have run.
        for (TableColumn c : TableColumn.values()) {

            COLUMN_INDEX_NAME_MAP.put(c.index, c);
            NAMES.add(c.name);
        }
    }

    /**
     * @param index the column index.
     * @param name the column name.
     */
    private TableColumn(final int index, final String name) {

        this.index = index;
        this.name = name;
    }

    /**
     * @param colIndex the column index.
     * @return the column for an index.
     */
    public static TableColumn fromIndex(final int colIndex) {

        // An index with no column, such as 3 or -1, gives null.
        return COLUMN_INDEX_NAME_MAP.get(colIndex);
    }

    /**
     * @return the column names.
     */
    public static String[] getNames() {

        // The names come in declaration order, which matches indexes 0, 1 and 2.
        return NAMES.toArray(new String[NAMES.size()]);
    }

}
