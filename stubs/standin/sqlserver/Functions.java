// Stand-in for SQL Server's own functions and the app database's stored procedure, registered in
// H2 by SqlServerStandIn when it creates the database.
package standin.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Functions {

    /** FORMAT(value, pattern) with a .NET date pattern; "tt" is the AM/PM designator. */
    public static String format(Timestamp value, String pattern) {
        if (value == null) {
            return null;
        }
        // Only "tt" is translated, so other .NET specifiers mean other things here: "dddd" gives a
        // padded day, not the weekday name, and "fff" throws. SQL Server would return NULL for an
        // invalid pattern instead.
        return new SimpleDateFormat(pattern.replace("tt", "a"), Locale.US).format(value);
    }

    /** The procedure INS_Procurations_Clients: a procuration, its client, and the link between them. */
    public static void insProcurationsClients(Connection c, String userId, String estateId, String number,
            String typeId, String date, String location, String recordUser, String clientName, String cityId,
            String clientTypeId, String deviceId, String version) throws SQLException {
        int procurationId = insert(c, "INSERT INTO Procurations (User_App_ID, estate_id, Procurations_Num,"
                + " Procurations_Type_ID, Procurations_Date, Procurations_Location, Record_User) VALUES (?,?,?,?,?,?,?)",
                userId, estateId, number, typeId, date, location, recordUser);
        int clientId = insert(c, "INSERT INTO Clients (User_App_ID, Clients_Name, cities_id, Clients_Type_ID,"
                + " Record_User, AndPcID, Version_NO) VALUES (?,?,?,?,?,?,?)",
                userId, clientName, cityId, clientTypeId, recordUser, deviceId, version);
        insert(c, "INSERT INTO Procurations_Clients (Procurations_ID, User_App_ID, Clients_ID, Record_User) VALUES (?,?,?,?)",
                procurationId, userId, clientId, recordUser);
    }

    static int insert(Connection c, String sql, Object... values) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql, PreparedStatement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
            ResultSet keys = ps.getGeneratedKeys();
            return keys.next() ? keys.getInt(1) : 0;
        }
    }
}
