/*
 * Maps rows of the AudioVisualService table to immutable request objects, and writes new rows and
 * approvals back. Reads build each object from column positions 2 to 14, so they depend on the
 * table's column order matching the constructor's. Inserts bind named columns through a prepared
 * statement and return the generated ID. The class also edits a chosen column of the Nodes table
 * through updateAudioVisualRequest, checking the column name against database metadata before
 * splicing it into the SQL.
 */
package edu.wpi.TeamM.database.services;

import edu.wpi.TeamM.database.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;

public class AudioVisualService extends ServiceRequest {

  /**
   * Audio-visual specifics, fixed at construction. The five flags are read with getBoolean, which
   * returns false for SQL NULL.
   */
  private final String deviceType;
  private final Timestamp eventTime;
  private final String requestType;
  private final boolean recording;
  private final boolean setup;
  private final boolean conferencing;
  private final boolean streaming;
  private final boolean tech;

  public AudioVisualService(
      String requestID,
      String approvedBy,
      String assignee,
      String locationID,
      String status,
      Timestamp time,
      String deviceType,
      Timestamp eventTime,
      String requestType,
      boolean recording,
      boolean setup,
      boolean conferencing,
      boolean streaming,
      boolean tech) {
    this.requestID = requestID;
    this.approvedBy = approvedBy;
    this.assignee = assignee;
    this.locationID = locationID;
    this.status = status;
    this.timestamp = time;
    // No details column is read or written for this table, so every object reports "N/A".
    this.details = "N/A";

    this.deviceType = deviceType;
    this.eventTime = eventTime;
    this.requestType = requestType;
    this.recording = recording;
    this.setup = setup;
    this.conferencing = conferencing;
    this.streaming = streaming;
    this.tech = tech;
  }

  public static void updateAudioVisualRequest(
      String locationID, String whatToUpdate, String value) {
    // A column name cannot be bound as a parameter, so it is first checked against the real Nodes
    // columns. Only the value and the NodeID go through Database.SQLString.
    String column = findNodeColumn(whatToUpdate);
    if (column == null) {
      System.out.println("Unknown column " + whatToUpdate);
      return;
    }
    String update =
        "UPDATE Nodes SET "
            + column
            + " = "
            + Database.SQLString(value)
            + " WHERE NodeID = "
            + Database.SQLString(locationID);
    // Zero lines changed means no node had that NodeID; nothing else reports this.
    int linesChanged = Database.executeUpdate(update);
    System.out.println(linesChanged + " Lines Changed");
  }

  /**
   * Scans JDBC metadata for table NODES and returns the matching column name as a quoted
   * identifier, with any embedded quote doubled. For input abc and a listed column ABC it returns
   * ABC wrapped in double quotes. Null input, no match and a metadata error all return null.
   */
  private static String findNodeColumn(String name) {
    if (name == null) {
      return null;
    }
    try (ResultSet columns =
        Database.connection.getMetaData().getColumns(null, null, "NODES", null)) {
      while (columns.next()) {
        String column = columns.getString("COLUMN_NAME");
        if (column != null && column.equalsIgnoreCase(name)) {
          return "\"" + column.replace("\"", "\"\"") + "\"";
        }
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static AudioVisualService getAudioVisualService(int requestID) {
    String query = "SELECT * FROM AudioVisualService WHERE ID = " + requestID;
    try (ResultSet results = Database.executeQuery(query)) {
      if (results.next()) {
        // Column 1 is read by name and the rest by position: 2-5 are approvedBy, assignee,
        // locationID and status; 6 is time; 7 is deviceType; 8 is eventTime; 9 is requestType;
        // 10-14 are the flags. Reordering the table's columns shifts these values without an error
        // unless the types clash.
        AudioVisualService service =
            new AudioVisualService(
                results.getString("ID"),
                results.getString(2),
                results.getString(3),
                results.getString(4),
                results.getString(5),
                results.getTimestamp(6),
                results.getString(7),
                results.getTimestamp(8),
                results.getString(9),
                results.getBoolean(10),
                results.getBoolean(11),
                results.getBoolean(12),
                results.getBoolean(13),
                results.getBoolean(14));
        return service;
      } else {
        // No row and an SQL error both return null; only the no-row case prints a message.
        System.out.println("AudioVisualService with ID " + requestID + " was NULL");
        return null;
      }
    } catch (SQLException throwables) {
      throwables.printStackTrace();
    }
    return null;
  }

  public static HashMap<String, AudioVisualService> getAllAudioVisualService() {
    String query = "SELECT * FROM AudioVisualService";
    HashMap<String, AudioVisualService> ret = new HashMap<>();
    try (ResultSet results = Database.executeQuery(query)) {
      while (results.next()) {
        AudioVisualService temp =
            new AudioVisualService(
                results.getString("ID"),
                results.getString(2),
                results.getString(3),
                results.getString(4),
                results.getString(5),
                results.getTimestamp(6),
                results.getString(7),
                results.getTimestamp(8),
                results.getString(9),
                results.getBoolean(10),
                results.getBoolean(11),
                results.getBoolean(12),
                results.getBoolean(13),
                results.getBoolean(14));
        // The map is keyed by the ID string, so a later row with the same ID would replace an
        // earlier one. An error during the scan returns the rows read so far.
        ret.put(temp.getRequestID(), temp);
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return ret;
  }

  public static int createAudioVisualService(
      String approvedBy,
      String assignee,
      String locationID,
      String status,
      Timestamp time,
      String deviceType,
      Timestamp eventTime,
      String requestType,
      boolean recording,
      boolean setup,
      boolean conferencing,
      boolean streaming,
      boolean tech) {
    // Asks the driver to return the generated ID column, so the new request's number can be read
    // back.
    String[] returnId = {"ID"};
    String insertService =
        "INSERT INTO AudioVisualService (APPROVEDBY,ASSIGNEE,LOCATIONID,STATUS,TIME,DEVICETYPE,EVENTTIME,REQUESTTYPE,RECORDING,SETUP,CONFERENCING,STREAMING,TECH) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    try (PreparedStatement statement = Database.getPreparedStatement(insertService, returnId)) {
      // Parameter indexes 1-13 follow the column list in insertService, so changing one requires
      // changing the other.
      statement.setString(1, approvedBy);
      statement.setString(2, assignee);
      statement.setString(3, locationID);
      statement.setString(4, status);
      statement.setTimestamp(5, time);
      statement.setString(6, deviceType);
      statement.setTimestamp(7, eventTime);
      statement.setString(8, requestType);
      statement.setBoolean(9, recording);
      statement.setBoolean(10, setup);
      statement.setBoolean(11, conferencing);
      statement.setBoolean(12, streaming);
      statement.setBoolean(13, tech);
      int affectedRows = statement.executeUpdate();

      // Turning zero affected rows into an exception sends it to the catch, so the method returns
      // -1.
      if (affectedRows == 0) {
        throw new SQLException("Creating service failed, no rows affected.");
      }

      try (ResultSet rs = statement.getGeneratedKeys()) {
        if (rs.next()) {
          return rs.getInt(1);
        }
      }
      // Reached only when the insert succeeded but no generated key came back; the method then
      // returns -1.
      System.out.println("Service Added");
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return -1;
  }

  /**
   * Always sets STATUS to "Approved" along with the two names. sID is an int, so it is
   * concatenated directly.
   */
  public static void updateAudioVisualApproved(int sID, String assignee, String approvedBy) {
    String update =
        "UPDATE AudioVisualService SET APPROVEDBY = "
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
   * Returns null for any ID; single lookups go through getAudioVisualService.
   */
  @Override
  public AudioVisualService getServiceRequest(String requestID) {
    return null;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public Timestamp getEventTime() {
    return eventTime;
  }

  public String getRequestType() {
    return requestType;
  }

  public boolean isRecording() {
    return recording;
  }

  public boolean isSetup() {
    return setup;
  }

  public boolean isConferencing() {
    return conferencing;
  }

  public boolean isStreaming() {
    return streaming;
  }

  public boolean isTech() {
    return tech;
  }
}
