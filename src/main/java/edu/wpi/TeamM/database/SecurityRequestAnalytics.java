/*
 * Stores one analytics row per security request and answers summary questions over those rows
 * through the shared Database helper. addSecurityAnalytic returns the insert's row count, or -1 if
 * the timestamp can't be converted. getMostCommon accepts only a listed column name, then groups
 * rows by it and returns the value seen most often. getcount returns how many rows have a given
 * urgency, or -1 when no count is read.
 */
package edu.wpi.TeamM.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.derby.iapi.error.StandardException;
import org.apache.derby.iapi.types.SQLTimestamp;

public class SecurityRequestAnalytics {

  public static int addSecurityAnalytic(int requestID, String urgency, String location,
                                        Timestamp time) {
    String insertAnalytic;
    try {
      // The time goes in as a quoted literal built from SQLTimestamp's text; building that object
      // is what can throw StandardException.
      insertAnalytic = "INSERT INTO SecurityRequestAnalytics "
                       + "(RequestID,Urgency,Location,Time) " + "VALUES (" + requestID +
                       "," + Database.SQLString(urgency) + "," +
                       Database.SQLString(location) + ", (" + "'" + new SQLTimestamp(time) + "')" +
                       ")";
    } catch (StandardException e) {
      e.printStackTrace();
      return -1;
    }
    return Database.executeUpdate(insertAnalytic);
  }

  public static String getMostCommon(String field) {
    if (!isAnalyticColumn(field)) {
      return "Could not find most common " + field;
    }
    String query = "SELECT " + field +
                   ", COUNT(*) AS COUNT FROM SecurityRequestAnalytics GROUP BY " +
                   field + " ORDER BY COUNT DESC";
    // Rows come sorted by descending count, so with urgencies High, High, Low the first row gives
    // "High"; ties go to whichever row the database returns first.
    try (ResultSet rs = Database.executeQuery(query)) {
      if (rs.next()) {
        return rs.getString(field);
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return "Could not find most common " + field;
  }

  /**
   * Only these four names pass, ignoring case; getMostCommon puts field into its SELECT list and
   * GROUP BY unquoted, so this check limits what can appear there.
   */
  private static boolean isAnalyticColumn(String field) {
    for (String column : new String[] {"RequestID", "Urgency", "Location", "Time"}) {
      if (column.equalsIgnoreCase(field)) {
        return true;
      }
    }
    return false;
  }

  public static int getcount(String urgency) {
    String query =
        "SELECT COUNT(Urgency) AS COUNT FROM SecurityRequestAnalytics WHERE Urgency = " +
        Database.SQLString(urgency);
    try (ResultSet rs = Database.executeQuery(query)) {
      if (rs.next()) {
        return rs.getInt("COUNT");
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return -1;
  }
}
