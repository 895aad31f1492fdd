/*
 * Stand-in for the proxy framework: one row of a table, its columns as text.
 */
package valdenia.netobjects;

import java.util.Hashtable;

class Record {
    protected Hashtable fields;

    Record(Hashtable fields) {
        this.fields = fields;
    }

    protected String s(String column) {
        return (String) fields.get(column);
    }

    protected boolean flag(String column) {
        return s(column).equals("1") || s(column).equals("true");
    }
}
