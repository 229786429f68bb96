/*
 * Stores gift requests in the GiftServices table and lists them back as GiftStore objects. New
 * rows start with ASSIGNEE and APPROVEDBY set to "NONE"; the approval method later replaces both
 * and sets STATUS to "Approved". The insert is built as SQL text but run through a prepared
 * statement, so the generated ID can be returned.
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

public class GiftStore extends ServiceRequest {

  /**
   * The gift description, the only field beyond those of ServiceRequest. This constructor does not
   * assign details.
   */
  protected String Gift;

  /**
   * The parameter order is requestID, locationID, status, assignee, approvedBy, which differs from
   * the other services. getAllGiftStoreServices follows this order.
   */
  public GiftStore(
      String requestID,
      String locationID,
      String status,
      String assignee,
      String approvedBy,
      Timestamp timestamp,
      String gift) {
    this.requestID = requestID;
    this.status = status;
    this.locationID = locationID;
    this.Gift = gift;
    this.assignee = assignee;
    this.approvedBy = approvedBy;
    this.timestamp = timestamp;
  }

  public static int createGiftService(
      String locationID, String status, Timestamp time, String Gift) {
    String[] returnId = {"ID"};
    try {
      String insertService =
          "INSERT INTO GiftServices (LOCATIONID,STATUS,ASSIGNEE,APPROVEDBY,TIME,GIFT) VALUES ("
              + Database.SQLString(locationID)
              + ","
              + Database.SQLString(status)
              + ","
              + Database.SQLString("NONE")
              + ","
              + Database.SQLString("NONE")
              + ","
              + " ('"
              + (new SQLTimestamp(time))
              + "'), "
              + Database.SQLString(Gift)
              + ")";

      // The statement has no placeholders; prepareStatement is used only to request the generated
      // ID column.
      try (PreparedStatement statement =
          Database.connection.prepareStatement(insertService, returnId)) {
        int affectedRows = statement.executeUpdate();

        if (affectedRows == 0) {
          throw new SQLException("Creating service failed, no rows affected.");
        }

        // Returns the new ID. Falling past this block because no key came back, or hitting any
        // exception, yields -1.
        try (ResultSet rs = statement.getGeneratedKeys()) {
          if (rs.next()) {
            return rs.getInt(1);
          }
        }

        System.out.println("Service Added");
      }
    } catch (StandardException | SQLException e) {
      e.printStackTrace();
    }
    return -1;
  }

  public static HashMap<String, GiftStore> getAllGiftStoreServices() {
    String query = "SELECT * FROM GiftServices";
    HashMap<String, GiftStore> ret = new HashMap<>();
    try (ResultSet results = Database.executeQuery(query)) {
      while (results.next()) {
        // The label "Gift" matches the GIFT column because JDBC column labels are matched
        // case-insensitively.
        GiftStore temp =
            new GiftStore(
                results.getString("ID"),
                results.getString("LOCATIONID"),
                results.getString("STATUS"),
                results.getString("ASSIGNEE"),
                results.getString("APPROVEDBY"),
                results.getTimestamp("TIME"),
                results.getString("Gift"));
        ret.put(temp.getRequestID(), temp);
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return ret;
  }

  public static void updateServiceApproved(int sID, String assignee, String approvedBy) {
    String update =
        "UPDATE GiftServices SET APPROVEDBY = "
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

  public String getGift() {
    return Gift;
  }

  /**
   * Returns null for any ID.
   */
  @Override
  public ServiceRequest getServiceRequest(String requestID) {
    return null;
  }
}
