/*
 * Saves religious-service requests to the ReligiousServices table and rebuilds them as
 * ReligiousService objects, which add a book, a minister and a denomination to the shared
 * ServiceRequest fields. createReligiousService inserts a row and returns its generated ID,
 * getAllReligiousServices loads every row into a map keyed by ID, and updateServiceApproved marks
 * one row approved.
 */
package edu.wpi.TeamM.database.services;

import edu.wpi.TeamM.database.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;

import org.apache.derby.iapi.error.StandardException;
import org.apache.derby.iapi.types.SQLTimestamp;

public class ReligiousService extends ServiceRequest {

    protected String book;
    protected String minister;
    protected String denomination;

    /**
     * Takes book, denomination, then minister, while createReligiousService takes book, minister,
     * then denomination. getAllReligiousServices passes BOOK, DENOM, MINISTER to follow this
     * constructor's order.
     */
    public ReligiousService(String requestID, String locationID, String bookName, String denomName, String ministerName,
                            String status, String approvedBy, String assignee, Timestamp timestamp, String desc) {
        this.requestID = requestID;
        this.locationID = locationID;
        this.book = bookName;
        this.minister = ministerName;
        this.denomination = denomName;
        this.status = status;
        this.approvedBy = approvedBy;
        this.assignee = assignee;
        this.timestamp = timestamp;
        this.details = desc;
    }

    public static int createReligiousService(String approvedBy, String assignee, String locationID,
                                             String status, Timestamp time, String desc,
                                             String book, String minister, String denominationGiven) {
        String[] returnId = { "ID" };
        try {
            // The time is written as the text of a Derby SQLTimestamp inside ('...'), and every
            // other value goes through Database.SQLString. The denominationGiven value fills the
            // DENOM column.
            String insertService = "INSERT INTO ReligiousServices (APPROVEDBY,ASSIGNEE,LOCATIONID,STATUS,TIME,DETAILS,BOOK,MINISTER,DENOM) VALUES (" +
                    Database.SQLString(approvedBy) + "," + Database.SQLString(assignee) + "," + Database.SQLString(locationID) +
                    "," + Database.SQLString(status) + ", ('" + new SQLTimestamp(time) +
                    "')," + Database.SQLString(desc) + "," + Database.SQLString(book) + "," + Database.SQLString(minister) +
                    "," + Database.SQLString(denominationGiven) + ")";
            try (PreparedStatement statement = Database.getPreparedStatement(insertService, returnId)) {
                // The affected-row count is not checked. Success is judged only by whether a
                // generated key comes back; otherwise -1 is returned, as it is after any
                // StandardException or SQLException.
                statement.executeUpdate();
                try (ResultSet keys = statement.getGeneratedKeys()) {
                    if (keys.next()) { return keys.getInt(1); }
                }
            }

        } catch (StandardException | SQLException e) { e.printStackTrace(); }
        return -1;
    }

    public static HashMap<String, ReligiousService> getAllReligiousServices() {
        String query = "SELECT * FROM ReligiousServices";

        HashMap<String, ReligiousService> ret = new HashMap<String, ReligiousService>();
        // An SQLException while reading prints the trace and returns the rows collected so far; an
        // empty table returns an empty map.
        try (ResultSet results = Database.executeQuery(query)) {
            while(results.next()) {
                ReligiousService temp = new ReligiousService(results.getString("ID"), results.getString("LOCATIONID"),
                        results.getString("BOOK"), results.getString("DENOM"), results.getString("MINISTER"),
                        results.getString("STATUS"), results.getString("APPROVEDBY"), results.getString("ASSIGNEE"),
                        results.getTimestamp("TIME"), results.getString("DETAILS")
                        );

                ret.put(temp.getRequestID(), temp);

            }
        } catch (SQLException e) { e.printStackTrace(); }

        return ret;
    }

    /**
     * STATUS becomes Approved, along with the given assignee and approver, on the
     * ReligiousServices row with ID sID; 0 lines are reported when no row matches.
     */
    public static void updateServiceApproved(int sID, String assignee, String approvedBy) {
        String update = "UPDATE ReligiousServices SET APPROVEDBY = " + Database.SQLString(approvedBy) +
                ", ASSIGNEE = " + Database.SQLString(assignee) + ", STATUS = " + Database.SQLString("Approved") +
                " WHERE ID = " + sID;
        int linesChanged = Database.executeUpdate(update);
        System.out.println(linesChanged + " Lines Changed");
    }

    public String getBook() {
        return book;
    }

    public String getMinister() {
        return minister;
    }

    public String getDenomination() {
        return denomination;
    }

    @Override
    public ServiceRequest getServiceRequest(String requestID) {
        return null;
    }
}
