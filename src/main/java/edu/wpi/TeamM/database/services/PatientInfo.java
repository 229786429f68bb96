/*
 * Stores patient-information requests in the PatientInfo table and reads them back as PatientInfo
 * objects. Each object carries the common ServiceRequest fields plus patient name, age, room,
 * doctor, date of birth and handicap, all as strings. createPatientInformation inserts one row and
 * returns its generated ID, getAllPatientInformation loads every row into a map keyed by that ID,
 * and updateServiceApproved marks one row approved. The static methods share only the connection
 * reached through Database.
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

public class PatientInfo extends ServiceRequest {

    String patientName;
    String patientRoom;
    String doctor;
    String patientAge;
    String dob;
    String handicap;

    /**
     * Stores each argument in the field of the same name. The order here (age before room, doctor
     * before dob) differs from the INSERT column order, so callers must follow this signature, not
     * the table layout.
     */
    public PatientInfo(String requestID, String status, String patientName, String patientAge, String patientRoom, String doctor,
           String dob, String handicap, String assignee, String approvedBy, Timestamp timestamp, String details) {
        this.requestID = requestID;
        this.status = status;
        this.patientName = patientName;
        this.patientRoom = patientRoom;
        this.dob = dob;
        this.patientAge = patientAge;
        this.doctor = doctor;
        this.handicap = handicap;
        this.assignee = assignee;
        this.approvedBy = approvedBy;
        this.timestamp = timestamp;
        this.details = details;
    }

    public static int createPatientInformation(String status, String patientName, String patientAge, String patientRoom,
                                               String doctor, String dob, String handicap, String assignee,
                                               String approvedBy, Timestamp time, String details) {
        // Names ID as the column whose generated value the driver should hand back;
        // getGeneratedKeys reads it after the insert.
        String[] returnId = { "ID" };
        try {
            // Every value except the time goes through Database.SQLString; the time is written as
            // the text of a Derby SQLTimestamp inside ('...'). Values pair with the column list by
            // position, so reordering either list puts data in the wrong column.
            String insertService = "INSERT INTO PatientInfo (STATUS,PATIENTNAME,PATIENTAGE,PATIENTROOM,DOB,DOCTOR,HANDICAP,ASSIGNEE,APPROVEDBY,TIME,DETAILS) VALUES (" +
                    Database.SQLString(status) + "," + Database.SQLString(patientName) + "," +
                    Database.SQLString(patientAge) + "," + Database.SQLString(patientRoom) + "," +
                    Database.SQLString(dob) + "," + Database.SQLString(doctor) + "," +
                    Database.SQLString(handicap) + "," +
                    Database.SQLString(assignee) + "," + Database.SQLString(approvedBy) +
                    ", ('" + new SQLTimestamp(time) + "')," + Database.SQLString(details) + ")";
            try (PreparedStatement statement = Database.connection.prepareStatement(insertService,
                    returnId)) {
                int affectedRows = statement.executeUpdate();
                // A zero count is turned into an SQLException so it falls into the catch below,
                // which prints the trace and returns -1.
                if (affectedRows == 0) {
                    throw new SQLException("Creating service failed, no rows affected.");
                }
                // Only the first key row is read; for the single inserted row that is the new ID,
                // so a generated 17 comes back as the int 17.
                try (ResultSet rs = statement.getGeneratedKeys()) {
                    if (rs.next()) {
                        return rs.getInt(1);
                    }
                }
                // Reached only when the insert succeeded but no generated key came back; the
                // method then returns -1.
                System.out.println("Service Added");
            }
            return -1;

        } catch (StandardException | SQLException e) { e.printStackTrace(); }
        return -1;
    }

    public static HashMap<String, PatientInfo> getAllPatientInformation() {
        String query = "SELECT * FROM PatientInfo";

        HashMap<String, PatientInfo> ret = new HashMap<String, PatientInfo>();
        // Rows enter the map as they are read, so an SQLException part-way returns the rows
        // collected so far, and an empty table gives an empty map.
        try (ResultSet results = Database.executeQuery(query)) {
            while (results.next()) {
                PatientInfo temp = new PatientInfo(results.getString("ID"), results.getString("STATUS"),
                        results.getString("PATIENTNAME"),
                        results.getString("PATIENTAGE"), results.getString("PATIENTROOM"),
                        results.getString("DOCTOR"),results.getString("DOB"),
                        results.getString("HANDICAP"), results.getString("ASSIGNEE"),
                        results.getString("APPROVEDBY"), results.getTimestamp("TIME"), results.getString("DETAILS")
                );

                ret.put(temp.getRequestID(), temp);

            }
        } catch (SQLException e) { e.printStackTrace(); }

        return ret;
    }

    /**
     * Sets approver and assignee and forces STATUS to the literal Approved on the row whose ID
     * equals sID. The printed count is 0 when no row has that ID.
     */
    public static void updateServiceApproved(int sID, String assignee, String approvedBy) {
        String update = "UPDATE PatientInfo SET APPROVEDBY = " + Database.SQLString(approvedBy) +
                ", ASSIGNEE = " + Database.SQLString(assignee) + ", STATUS = " + Database.SQLString("Approved") +
                " WHERE ID = " + sID;
        int linesChanged = Database.executeUpdate(update);

        System.out.println(linesChanged + " Lines Changed");
    }


    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientRoom() {
        return patientRoom;
    }

    public void setPatientRoom(String patientRoom) {
        this.patientRoom = patientRoom;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getHandicap() {
        return handicap;
    }

    public void setHandicap(String handicap) {
        this.handicap = handicap;
    }

    @Override
    public ServiceRequest getServiceRequest(String requestID) {
        return null;
    }
}
