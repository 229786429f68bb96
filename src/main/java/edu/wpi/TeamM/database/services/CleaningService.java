/*
 * Reads and writes the CleaningServices table as CleaningService objects, reading columns by name.
 * Creation inserts by building SQL text and requests no generated key, so it then finds the new
 * row's ID by querying for the same location and time. Approval overwrites the assignee and
 * approver and sets the status to "Approved".
 */
package edu.wpi.TeamM.database.services;

import edu.wpi.TeamM.database.Database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;

import org.apache.derby.iapi.error.StandardException;
import org.apache.derby.iapi.types.SQLTimestamp;

public class CleaningService extends ServiceRequest {

  /**
   * The urgency stored at creation has no field here and is not read back.
   */
  public CleaningService(
      String requestID,
      String approvedBy,
      String assignee,
      String locationID,
      String status,
      Timestamp timestamp,
      String desc) {
    this.requestID = requestID;
    this.approvedBy = approvedBy;
    this.assignee = assignee;
    this.locationID = locationID;
    this.status = status;
    this.timestamp = timestamp;
    this.details = desc;
  }

  /**
   * Returns null both when no row has this ID and when the query throws.
   */
  public static CleaningService getCleaningService(int requestID) {
    String query = "SELECT * FROM CleaningServices WHERE ID = " + requestID;
    try (ResultSet results = Database.executeQuery(query)) {
      if (results.next()) {
        CleaningService service =
            new CleaningService(
                results.getString("ID"),
                results.getString("APPROVEDBY"),
                results.getString("ASSIGNEE"),
                results.getString("LOCATIONID"),
                results.getString("STATUS"),
                results.getTimestamp("TIME"),
                results.getString("DETAILS"));
        return service;
      } else {
        System.out.println("CleaningService with ID " + requestID + " was NULL");
        return null;
      }
    } catch (SQLException throwables) {
      throwables.printStackTrace();
    }
    return null;
  }

  public static HashMap<String, CleaningService> getAllCleaningServices() {
    String query = "SELECT * FROM CleaningServices";
    HashMap<String, CleaningService> ret = new HashMap<>();
    try (ResultSet results = Database.executeQuery(query)) {
      while (results.next()) {
        CleaningService temp =
            new CleaningService(
                results.getString("ID"),
                results.getString("APPROVEDBY"),
                results.getString("ASSIGNEE"),
                results.getString("LOCATIONID"),
                results.getString("STATUS"),
                results.getTimestamp("TIME"),
                results.getString("DETAILS"));
        // The map key is the ID column as text, e.g. "7" for ID 7.
        ret.put(temp.getRequestID(), temp);
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return ret;
  }

  public static int createCleaningService(
      String approvedBy,
      String assignee,
      String locationID,
      String status,
      Timestamp time,
      String Urgency,
      String desc) {
    try {
      // The timestamp is written as Derby's SQLTimestamp text inside quotes and parentheses.
      // Building the SQLTimestamp can throw StandardException, which leads to a return of -1.
      String insertService =
          "INSERT INTO CleaningServices (APPROVEDBY,ASSIGNEE,LOCATIONID,STATUS,TIME,URGENCY,DETAILS) VALUES ("
              + Database.SQLString(approvedBy)
              + ","
              + Database.SQLString(assignee)
              + ","
              + Database.SQLString(locationID)
              + ","
              + Database.SQLString(status)
              + ", ('"
              + (new SQLTimestamp(time))
              + "'),"
              + Database.SQLString(Urgency)
              + ","
              + Database.SQLString(desc)
              + ")";
      // The insert's row count is not checked; the returned ID comes only from the lookup that
      // follows.
      Database.executeUpdate(insertService);
      int requestID = -1;
      // Finds the new row by location and exact time. If two requests share that pair, this picks
      // whichever row the query yields first, since there is no ORDER BY.
      String finder =
          "SELECT * FROM CleaningServices WHERE LocationID = "
              + Database.SQLString(locationID)
              + " AND "
              + "TIME = "
              + "('"
              + (new SQLTimestamp(time))
              + "')";
      try (ResultSet rs = Database.executeQuery(finder)) {
        if (rs.next()) {
          // Column 1 is taken as the ID; if no row matches, requestID stays -1.
          requestID = rs.getInt(1);
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
      return requestID;
    } catch (StandardException e) {
      e.printStackTrace();
    }
    return -1;
  }

  public static void updateCleaningApproved(int sID, String assignee, String approvedBy) {
    String update =
        "UPDATE CleaningServices SET APPROVEDBY = "
            + Database.SQLString(approvedBy)
            + ", ASSIGNEE = "
            + Database.SQLString(assignee)
            + ", STATUS = "
            + Database.SQLString("Approved")
            + " WHERE ID = "
            + sID;
    int linesChanged = Database.executeUpdate(update);
    System.out.println(linesChanged + " Lines Changed");
  }

  /**
   * Returns null for any ID; single lookups use getCleaningService.
   */
  @Override
  public ServiceRequest getServiceRequest(String requestID) {
    return null;
  }
}
