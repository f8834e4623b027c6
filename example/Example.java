/*
 * A caller of the driver: opens the URL given as the first argument through DriverManager, runs
 * the statement given as the second, and prints each row as column=value pairs and then the number
 * of rows. Run after "mvn -B verify" with
 * java -cp "target/classes:target/lib/*" example/Example.java <url> <statement>
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class Example {

    public static void main(String[] args) {
        try (Connection connection = DriverManager.getConnection(args[0])) {
            ResultSet rs = connection.createStatement().executeQuery(args[1]);
            ResultSetMetaData meta = rs.getMetaData();
            int rows = 0;
            while (rs.next()) {
                StringBuilder line = new StringBuilder();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    line.append(i > 1 ? " " : "").append(meta.getColumnName(i)).append('=').append(rs.getObject(i));
                }
                System.out.println(line);
                rows++;
            }
            System.out.println(rows + " row(s)");
        } catch (SQLException e) {
            System.out.println("SQLException: " + e.getMessage() + " (error code " + e.getErrorCode() + ")");
            System.exit(1);
        }
    }
}
