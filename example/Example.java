/*
 * Creates a database file under target with an 8192-byte page size and adds an item table. It
 * inserts three rows through one reused prepared statement and commits them. It then counts the
 * rows by stepping a result set and prints that count and the page size the connection reports.
 */
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.implementation.JniConfigFile;
import com.sap.ultralitejni17.implementation.JniDbMgr;

/**
 * Creates a database, fills a table, counts its rows and prints the count and the page size.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        JniConfigFile config = new JniConfigFile("target/example.udb");
        // Kept as _page_size, which buildCreationString turns into page_size=8192.
        config.setPageSize(8192);
        Connection conn = JniDbMgr.CreateDatabase(config);
        conn.prepareStatement("CREATE TABLE item (id INTEGER PRIMARY KEY, name VARCHAR(32))").execute();
        PreparedStatement insert = conn.prepareStatement("INSERT INTO item (name) VALUES ('item')");
        for (int i = 0; i < 3; i++) {
            insert.execute();
        }
        insert.close();
        conn.commit();

        PreparedStatement query = conn.prepareStatement("SELECT id FROM item");
        ResultSet rows = query.executeQuery();
        int count = 0;
        // next returns false past the last row, so count ends at 3 here.
        while (rows.next()) {
            count++;
        }
        rows.close();
        query.close();
        System.out.println("rows: " + count);
        System.out.println("page size: " + conn.getDatabaseInfo().getPageSize());
        JniDbMgr.Release();
    }
}
