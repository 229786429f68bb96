package edu.wpi.TeamM.database.services;

import edu.wpi.TeamM.database.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;



/**
 * A patient transport request stored in InternalTransportServices. Besides the shared request
 * fields, it records the patient, where they are, where they go and when the move happens.
 */
public class InternalTransport extends ServiceRequest {
    protected String patientID;
    protected String currentLocation;
    protected String destination;
    protected Timestamp transportDateTime;

    /**
     * Parameter order differs from the other request classes. The transport time comes before the
     * request time, and status, details, approver and assignee come last. All are Strings or
     * Timestamps, so swapped arguments still compile.
     */
    public InternalTransport(String requestID, String patientID, String currentLocation, String destination, Timestamp transportDateTime, Timestamp time, String status, String details, String approvedBy, String assignee) {
        this.requestID = requestID;
        this.patientID = patientID;
        this.currentLocation = currentLocation;
        this.destination = destination;
        this.transportDateTime = transportDateTime;
        this.timestamp = time;
        this.details = details;
        this.approvedBy = approvedBy;
        this.assignee = assignee;
        this.status = status;
    }

    /**
     * Creates A Service Request for an Internal Patient Transport
     *
     * @param patientID the ID of the patient that is being transported
     * @param currentLocation where the person currently is at
     * @param destination where to transport the patient to
     * @param transportDateTime time of the transfer
     * @param time the time of the request
     * @param status of the request
     * @param details description of the request
     * @return returns the requestID of the newly created request, or -1 if the object was not created
     */
    public static int createInternalTransport(String patientID, String currentLocation, String destination, Timestamp transportDateTime, Timestamp time, String status, String details){
        // Naming the ID column makes getGeneratedKeys return the new row's generated ID.
        String[] returnId = {"ID"};
        String insertService = "INSERT INTO InternalTransportServices (PatientId" +
                ",CurrentLocation,Destination,TransportDateTime,TIME,Status,Details,ApprovedBy,Assignee" +
                ") VALUES (?,?,?,?,?,?,?,?,?)";
        // Prints the SQL text with its placeholders, not the bound values.
        System.out.println(insertService);
        try (PreparedStatement statement = Database.connection.prepareStatement(insertService, returnId)) {
            statement.setString(1, patientID);
            statement.setString(2, currentLocation);
            statement.setString(3, destination);
            statement.setTimestamp(4, transportDateTime);
            statement.setTimestamp(5, time);
            statement.setString(6, status);
            statement.setString(7, details);
            // A new transport always starts with ApprovedBy and Assignee set to the string "NONE",
            // not SQL NULL. updateInternalTransport overwrites both later.
            statement.setString(8, "NONE");
            statement.setString(9, "NONE");
            int affectedRows = statement.executeUpdate();
            // Zero rows becomes an SQLException so the single catch below handles it and -1 is
            // returned.
            if (affectedRows == 0) {
                throw new SQLException("Creating service failed, no rows affected.");
            }
            try (ResultSet rs = statement.getGeneratedKeys()) {
                if (rs.next()) {
                    return rs.getInt(1);
                }
            }
            // Reached only if the insert succeeded without returning a key. The caller still gets
            // -1.
            System.out.println("Service Added");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * This method returns ALL InternalTransports
     * @return the HashMap of requests from the InternalTransportServices table, keyed by request ID
     */
    public static HashMap<String, InternalTransport> getAllInternalTransports(){
        String query = "SELECT * FROM InternalTransportServices";
        HashMap<String, InternalTransport> ret = new HashMap<>();
        try (ResultSet rs = Database.executeQuery(query)) {
            while(rs.next()){
                // ID is read as an int and turned into a string, so map keys are plain decimal
                // text such as "12". Map order is not row order.
                InternalTransport temp = new InternalTransport(Integer.toString(rs.getInt("ID")), rs.getString("patientID"),
                        rs.getString("CurrentLocation"), rs.getString("Destination"),
                        rs.getTimestamp("TransportDateTime"), rs.getTimestamp("Time"),
                        rs.getString("Status"), rs.getString("Details"),
                        rs.getString("ApprovedBy"), rs.getString("Assignee"));
                ret.put(temp.getRequestID(), temp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Updates the approver, assignee and status of an InternalTransport request
     *
     * @param requestID the ID of the request to be updated
     * @param approvedBy the employee ID of the person who approved
     * @param assignee the employee ID that is assigned to work on it
     * @param status assigned to the request to be updated
     * @return number of updated rows
     */
    public static int updateInternalTransport(int requestID, String approvedBy, String assignee, String status){
        // Starting at 0 means a failed update reports 0 rows, the same as an ID that matches
        // nothing.
        int ret = 0;
        // Unlike the approve methods of the other request types, the new status comes from the
        // caller.
        String update = "UPDATE InternalTransportServices SET "
                + "ApprovedBy = ?, Assignee = ?, Status = ? WHERE ID = ?";
        try (PreparedStatement statement = Database.connection.prepareStatement(update)) {
            statement.setString(1, approvedBy);
            statement.setString(2, assignee);
            statement.setString(3, status);
            statement.setInt(4, requestID);
            ret = statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        System.out.println(ret + " Lines Updated");
        return ret;
    }

    /**
     * Gets the InternalTransport from the database based of the requestID
     *
     * @param requestID ID of the request
     * @return the found request, null otherwise
     */
    public static InternalTransport getInternalTransport(int requestID){
        InternalTransport ret = null;
        // The int ID can only add digits and an optional minus sign to the query text.
        String query = "SELECT * FROM InternalTransportServices WHERE ID = "+requestID;
        try (ResultSet rs = Database.executeQuery(query)) {
            // Only the first matching row is used. No row or an SQLException leaves the result
            // null.
            if(rs.next()){
                ret = new InternalTransport(Integer.toString(rs.getInt("ID")), rs.getString("patientID"),
                        rs.getString("CurrentLocation"), rs.getString("Destination"),
                        rs.getTimestamp("TransportDateTime"), rs.getTimestamp("Time"),
                        rs.getString("Status"), rs.getString("Details"),
                        rs.getString("ApprovedBy"), rs.getString("Assignee"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getPatientID(){
        return this.patientID;
    }
    public String getCurrentLocation(){
        return this.currentLocation;
    }
    public String getDestination(){return this.destination;}
    public Timestamp getTransportDateTime(){return this.transportDateTime;}

    /**
     * Formats as two-digit day, two-digit month, four-digit year, then 24-hour time with seconds.
     * A new SimpleDateFormat is made per call because that class is not thread-safe.
     */
    public String getTransportDateTimeString(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        return dateFormat.format(this.transportDateTime);
    }

    @Override
    public ServiceRequest getServiceRequest(String requestID) {
        return null;
    }
}
