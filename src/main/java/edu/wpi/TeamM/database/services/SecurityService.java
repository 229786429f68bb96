/*
 * Handles security requests. It inserts them into SecurityServices and logs each new one through
 * SecurityRequestAnalytics, reads one or all rows back as SecurityService objects, and marks a row
 * approved. It also writes a single column of a row in the Nodes table, first resolving the column
 * name against that table's metadata so only an existing column can appear in the UPDATE. Urgency
 * is stored on insert but not read back, so objects carry only the common ServiceRequest fields.
 */
package edu.wpi.TeamM.database.services;

import edu.wpi.TeamM.database.Database;
import edu.wpi.TeamM.database.SecurityRequestAnalytics;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;

import org.apache.derby.iapi.error.StandardException;
import org.apache.derby.iapi.types.SQLTimestamp;

public class SecurityService extends ServiceRequest {

    public SecurityService(String requestID, String approvedBy, String assignee, String locationID,
                           String status, Timestamp timestamp, String desc) {
        this.requestID = requestID;
        this.approvedBy = approvedBy;
        this.assignee = assignee;
        this.locationID = locationID;
        this.status = status;
        this.timestamp = timestamp;
        this.details = desc;
    }

    /**
     * Changes one column of the Nodes row whose NodeID is locationID, not a SecurityServices row.
     * The new value and the ID are bound as parameters, and an unknown column name prints a
     * message and changes nothing.
     */
    public static void updateSecurityRequest(String locationID, String whatToUpdate, String value) {
        try {
            String column = findNodesColumn(whatToUpdate);
            if (column == null) {
                System.out.println("Column " + whatToUpdate + " not found in Nodes");
                return;
            }
            // The resolved name is double-quoted, with any inner quote doubled, so it is taken
            // exactly as the metadata spelled it.
            String update = "UPDATE Nodes SET \"" + column.replace("\"", "\"\"") + "\" = ? WHERE NodeID = ?";
            try (PreparedStatement statement = Database.connection.prepareStatement(update)) {
                statement.setString(1, value);
                statement.setString(2, locationID);
                int linesChanged = statement.executeUpdate();
                System.out.println(linesChanged + " Lines Changed");
            }
        } catch (SQLException e) { e.printStackTrace(); }
    }

    private static String findNodesColumn(String name) throws SQLException {
        // WHERE 1 = 0 returns no rows but still supplies the column metadata of Nodes.
        try (PreparedStatement statement = Database.connection.prepareStatement("SELECT * FROM Nodes WHERE 1 = 0");
             ResultSet rs = statement.executeQuery()) {
            ResultSetMetaData meta = rs.getMetaData();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                // Matching ignores case, but the name is returned as the database reports it.
                // Quoted identifiers are case-sensitive in SQL, so a caller's nodeid still ends up
                // quoted in the stored spelling, such as NODEID if that is how the column is
                // reported.
                if (meta.getColumnName(i).equalsIgnoreCase(name)) {
                    return meta.getColumnName(i);
                }
            }
        }
        return null;
    }

    public static SecurityService getSecurityService(int requestID) {
        String query = "SELECT * FROM SecurityServices WHERE ID = " + requestID;
        // Returns null both when no row has the ID and when the query throws, so a null result
        // alone does not tell the two apart.
        try (ResultSet results = Database.executeQuery(query)) {
            if (results.next()) {
                SecurityService service = new SecurityService(results.getString("ID"), results.getString("APPROVEDBY"),
                        results.getString("ASSIGNEE"), results.getString("LOCATIONID"), results.getString("STATUS"),
                        results.getTimestamp("TIME"), results.getString("DETAILS"));
                return service;
            } else {
                System.out.println("SecurityService with ID " + requestID + " was NULL");
                return null;
            }
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return null;
    }

    public static HashMap<String, SecurityService> getAllSecurityServices() {
        String query = "SELECT * FROM SecurityServices";

        HashMap<String, SecurityService> ret = new HashMap<String, SecurityService>();
        try (ResultSet results = Database.executeQuery(query)) {
            while(results.next()) {
                SecurityService temp = new SecurityService(results.getString("ID"),
                        results.getString("APPROVEDBY"), results.getString("ASSIGNEE"),
                        results.getString("LOCATIONID"), results.getString("STATUS"),
                        results.getTimestamp("TIME"), results.getString("DETAILS")
                );

                ret.put(temp.getRequestID(), temp);

            }
        } catch (SQLException e) { e.printStackTrace(); }

        return ret;
    }

    public static int createSecurityService(String approvedBy, String assignee, String locationID, String status, Timestamp time, String urgency, String desc) {
        try {
            String insertService = "INSERT INTO SecurityServices (APPROVEDBY,ASSIGNEE,LOCATIONID,STATUS,TIME,URGENCY,DETAILS) VALUES (" +
                    Database.SQLString(approvedBy) + "," + Database.SQLString(assignee) + "," + Database.SQLString(locationID) +
                    "," + Database.SQLString(status) + ", ('" + new SQLTimestamp(time) +
                    "')," + Database.SQLString(urgency) + "," + Database.SQLString(desc) + ")";

            // This insert yields no generated key, so the ID is found afterwards by searching for
            // a row with the same location and time.
            Database.executeUpdate(insertService);

            int requestID = -1;
            String finder = "SELECT * FROM SecurityServices WHERE LocationID = "+ Database.SQLString(locationID) + " AND TIME = ('" + new SQLTimestamp(time) + "')";
            try (ResultSet rs = Database.executeQuery(finder)) {
                // If several rows share that location and time, whichever the query returns first
                // supplies the ID, taken from its first column.
                if (rs.next()) {
                    requestID = rs.getInt(1);
                }
            } catch (SQLException e) { e.printStackTrace(); }

            // The analytics record is written only when an ID was found; otherwise -1 is returned
            // and nothing is logged.
            if (requestID != -1) {
                SecurityRequestAnalytics.addSecurityAnalytic(requestID, urgency, locationID, time);
            } else {
                System.out.println("Something went Wrong. Could not find latest entry");
            }
            return requestID;

        } catch (StandardException e) { e.printStackTrace(); }
        return -1;
    }

    public static void updateSecurityApproved(int sID, String assignee, String approvedBy) {
        String update = "UPDATE SecurityServices SET APPROVEDBY = " + Database.SQLString(approvedBy) +
                ", ASSIGNEE = " + Database.SQLString(assignee) + ", STATUS = " + Database.SQLString("Approved") +
                " WHERE ID = " + sID;
        int linesChanged = Database.executeUpdate(update);
        System.out.println(linesChanged + " Lines Changed");
    }

    @Override
    public ServiceRequest getServiceRequest(String requestID) {
        return null;
    }
}
