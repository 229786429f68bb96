package edu.wpi.TeamM.database.services;

import edu.wpi.TeamM.database.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;



/**
 * A request stored in the IT table, carrying an urgency value on top of the fields shared by all
 * service requests.
 */
public class InformationTechnology extends ServiceRequest {
    private String urgency;

    public InformationTechnology(String requestID, String approvedBy, String assignee, String locationID, String status, Timestamp timestamp, String desc, String urgency) {
        this.requestID = requestID;
        this.approvedBy = approvedBy;
        this.assignee = assignee;
        this.locationID = locationID;
        this.status = status;
        this.timestamp = timestamp;
        this.details = desc;
        this.urgency = urgency;
    }

    /**
     * Gets an IT request from the database and returns it
     *
     * @param requestID The requestID that the service is identified by
     * @return InformationTechnology ServiceRequest from the database, or null if it was not found
     */
    public static InformationTechnology getInformationTechnology(int requestID){
        // The ID is an int, so the concatenated query text can only hold digits and an optional
        // minus sign.
        String query = "SELECT * FROM IT WHERE ID = " + requestID;
        try (ResultSet results = Database.executeQuery(query)) {
            // Only the first matching row is read. Any further rows with the same ID are ignored.
            if (results.next()){
                InformationTechnology service = new InformationTechnology(results.getString("ID"),results.getString("APPROVEDBY"),
                        results.getString("ASSIGNEE"), results.getString("LOCATIONID"), results.getString("STATUS"),
                        results.getTimestamp("TIME"), results.getString("DETAILS"), results.getString("URGENCY"));
                return service;
            }else{
                // A missing row and a failed query both return null. Only the missing-row case
                // prints this message.
                System.out.println("Information Tech with ID " + requestID+" was NULL");
                return null;
            }
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return null;
    }

    /**
     * This method returns ALL ServiceRequest_IT
     * @return the HashMap of requests from the IT table, keyed by request ID
     */
    public static HashMap<String, InformationTechnology> getAllInformationTechnology(){
        String query = "SELECT * FROM IT";
        HashMap<String, InformationTechnology> ret = new HashMap<>();

        try (ResultSet results = Database.executeQuery(query)) {
            // Each row is keyed by its ID string, so a later row with the same ID would replace an
            // earlier one. An empty table gives an empty map. A query error returns the rows read
            // before it.
            while(results.next()){
                InformationTechnology temp = new InformationTechnology(results.getString("ID"),results.getString("APPROVEDBY"),
                        results.getString("ASSIGNEE"), results.getString("LOCATIONID"), results.getString("STATUS"),
                        results.getTimestamp("TIME"), results.getString("DETAILS"), results.getString("URGENCY"));

                ret.put(temp.getRequestID(), temp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Creates A Service Request for Information Technology
     *
     * @param approvedBy the id of the employee who approved the request
     * @param assignee the id of the employee responsible for completing the request
     * @param locationID of where the service is going to happen
     * @param status of the request
     * @param time the time of the request
     * @param desc description of the service request
     * @param urgency the urgency of the request to be handled
     * @return returns the requestID of the newly created request, or -1 if the object was not created
     */
    public static int createInformationTechnologyRequest(String approvedBy, String assignee, String locationID, String status, Timestamp time, String desc, String urgency){
        // Naming the ID column asks the driver to hand back the key the database generates for the
        // new row, read through getGeneratedKeys below.
        String[] returnId = {"ID"};
        String insertService = "INSERT INTO IT (APPROVEDBY,ASSIGNEE,LOCATIONID,STATUS,TIME,DETAILS,URGENCY) VALUES (?,?,?,?,?,?,?)";
        try (PreparedStatement statement = Database.connection.prepareStatement(insertService, returnId)) {
            statement.setString(1, approvedBy);
            statement.setString(2, assignee);
            statement.setString(3, locationID);
            statement.setString(4, status);
            statement.setTimestamp(5, time);
            statement.setString(6, desc);
            statement.setString(7, urgency);
            int affectedRows = statement.executeUpdate();
            // Turning zero affected rows into an SQLException sends it to the same catch, so the
            // caller sees -1.
            if (affectedRows == 0) {
                throw new SQLException("Creating service failed, no rows affected.");
            }
            try (ResultSet rs = statement.getGeneratedKeys()) {
                if (rs.next()) {
                    // Returning inside the try-with-resources still closes the key result set.
                    return rs.getInt(1);
                }
            }
            // Reached only when the insert wrote a row but no generated key came back. The method
            // then returns -1 even though the row exists.
            System.out.println("Service Added");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Updates a Service Request to have status of Approved and assigns an employee to work on it
     *
     * @param sID the ID of the request to be updated
     * @param assignee the ID of the employee that is assigned to work on the request
     * @param approvedBy the ID of the employee that approves the request
     */
    public static void updateInformationTechnologyApproved(int sID, String assignee, String approvedBy) {
        // STATUS is always set to the literal "Approved". This method takes no status argument.
        String update = "UPDATE IT SET APPROVEDBY = ?, ASSIGNEE = ?, STATUS = ? WHERE ID = ?";
        int linesChanged = 0;
        try (PreparedStatement statement = Database.connection.prepareStatement(update)) {
            statement.setString(1, approvedBy);
            statement.setString(2, assignee);
            statement.setString(3, "Approved");
            statement.setInt(4, sID);
            linesChanged = statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Prints 0 both when no row has the given ID and when the update threw.
        System.out.println(linesChanged + " Lines Changed");
    }

    @Override
    public ServiceRequest getServiceRequest(String requestID) {
        return null;
    }

    public String getUrgency() {
        return urgency;
    }

}
