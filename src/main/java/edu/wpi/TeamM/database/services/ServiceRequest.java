/*
 * Abstract base for the service request types. It holds the fields every request shares (ID,
 * approver, assignee, location, status, time, details) with their accessors, plus a static lookup
 * of any request's status by ID. The lookup maps a request-type label to its table, then reads the
 * Status column of the matching row.
 */
package edu.wpi.TeamM.database.services;

import edu.wpi.TeamM.database.Database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public abstract class ServiceRequest {

    protected String requestID;
    protected String approvedBy;
    protected String assignee;
    protected String locationID;
    protected String status;
    /**
     * PatientInfo, ReligiousService and SecurityService fill this from the TIME column when
     * loading rows.
     */
    protected Timestamp timestamp;
    protected String details;

    public ServiceRequest(){}

    //<editor-fold desc="SubClassRequestServiceTypes">
    public abstract ServiceRequest getServiceRequest(String requestID);
    //</editor-fold>

    public static String getServiceRequestStatus(int requestID, String requestType){
        // The label is lowercased before the switch, so Religious Services and religious services
        // both select ReligiousServices. Cleaning and sanitation share CleaningServices, and a
        // null label throws on toLowerCase.
        String table;
        String type = requestType.toLowerCase();

        switch (type) {
            case "cleaning":
            case "sanitation":
                table = "CleaningServices";
                break;
            case "security":
                table = "SecurityServices";
                break;

            case "audio-visual services":
                table = "AudioVisualService";
                break;
            case "interpreter":
                table = "InterpreterServices";
                break;
            case "it":
                table = "IT";
                break;
            case "gift store delivery":
                table = "GiftServices";
                break;
            case "internal patient transportation":
                table = "InternalTransportServices";
                break;
            case "religious services":
                table = "ReligiousServices";
                break;
            case "patient information gathering":
                table = "PatientInfo";
                break;
            case "medicine delivery":
                table = "MedicineServices";
                break;
            case "maintenance request":
                table = "MaintenanceServices";
                break;

            default:
                //Just in case the table never picks up the correct type
                return "Request Type Not Found";
        }
        // Every outcome is a String: the status, a not-found message naming the ID, or a generic
        // message after an SQLException. Callers can tell a status from an error only by its text.
        String query = "SELECT Status FROM " + table + " WHERE ID = " + requestID;
        try (ResultSet rs = Database.executeQuery(query)) {
            if (rs.next()) {
                return rs.getString("Status");
            } else {
                return "Request with ID " +  requestID + " not found";
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "OOPS Something went wrong";
    }

    //<editor-fold desc="ServiceRequestfields">
    public String getRequestID(){
        return requestID;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public String getLocationID() {
        return locationID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }
    public String getTimestampString(){ //Returns the timestamp formatted as a string
        // Formats as day-month-four-digit year, then 24-hour time, so five past nine in the
        // evening gives a time part of 21:05:00. A new formatter is built on each call, so no
        // SimpleDateFormat instance is shared between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        return dateFormat.format(timestamp);

    }

    public String getDetails() {
        return details;
    }
    //</editor-fold>
}
