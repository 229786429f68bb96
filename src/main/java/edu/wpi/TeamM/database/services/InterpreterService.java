package edu.wpi.TeamM.database.services;

import edu.wpi.TeamM.database.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;



/**
 * An interpreter request stored in InterpreterServices, adding the language needed to the shared
 * request fields.
 */
public class InterpreterService extends ServiceRequest{
    protected String language;

    /**
     * Status and location come before language, assignee and approver. Callers pass these
     * positionally, so swapping two String arguments compiles silently.
     */
    public InterpreterService(String requestID, String status, String locationID, String language, String assignee, String approvedBy, Timestamp timestamp, String desc){
        this.requestID = requestID;
        this.status = status;
        this.locationID = locationID;
        this.language = language;
        this.assignee = assignee;
        this.approvedBy = approvedBy;
        this.timestamp = timestamp;
        this.details = desc;
    }

    /**
     * Creates A Service Request for Interpreter
     *
     * @param status of the request
     * @param locationID where the interpreter is needed
     * @param language the language needed
     * @param assignee ID of employee that is working on the request
     * @param approvedBy ID of an employee that approved the request
     * @param time the time of the request
     * @param details description of the request
     * @return  returns the requestID of the newly created request, or -1 if the object was not created
     */
    public static int createInterpreterService(String status, String locationID, String language, String assignee, String approvedBy, Timestamp time, String details){
        // Naming the ID column makes getGeneratedKeys return the new row's ID.
        String[] returnId = {"ID"};
        String insertService = "INSERT INTO InterpreterServices (" +
                "STATUS,LOCATIONID,LANGUAGE,ASSIGNEE,APPROVEDBY,TIME,DETAILS" +
                ") VALUES (?,?,?,?,?,?,?)";
        try (PreparedStatement statement = Database.connection.prepareStatement(insertService, returnId)) {
            statement.setString(1, status);
            statement.setString(2, locationID);
            statement.setString(3, language);
            statement.setString(4, assignee);
            statement.setString(5, approvedBy);
            statement.setTimestamp(6, time);
            statement.setString(7, details);
            int affectedRows = statement.executeUpdate();
            // Zero rows is raised as an SQLException so it ends in the catch and the method
            // returns -1.
            if (affectedRows == 0) {
                throw new SQLException("Creating service failed, no rows affected.");
            }
            try (ResultSet rs = statement.getGeneratedKeys()) {
                if (rs.next()) {
                    return rs.getInt(1);
                }
            }
            // Reached only when a row was written but no key returned, so -1 is still the result.
            System.out.println("Service Added");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * This method returns ALL InterpreterServices
     * @return the HashMap of requests from the InterpreterServices table, keyed by request ID
     */
    public static HashMap<String,InterpreterService> getAllInterpreterServices(){
        String query = "SELECT * FROM InterpreterServices";
        HashMap<String,InterpreterService> ret = new HashMap<>();
        try (ResultSet results = Database.executeQuery(query)) {
            while(results.next()){
                // The ID is read with getString here, while InternalTransport reads it as an int
                // and converts it. Both give the map its String keys.
                InterpreterService temp = new InterpreterService(results.getString("ID"),results.getString("STATUS"),
                        results.getString("LOCATIONID")
                        ,results.getString("LANGUAGE")
                        ,results.getString("ASSIGNEE")
                        , results.getString("APPROVEDBY"), results.getTimestamp("TIME")
                        , results.getString("DETAILS"));
                ret.put(temp.getRequestID(),temp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Updates a Service Request to have status of Approved and assigns an employee to work on it
     *
     * @param sID of the request to be updated
     * @param assignee the ID of the employee that is assigned to work on the request
     * @param approvedBy the ID of the employee that approves the request
     */
    public static void updateServiceApproved(int sID, String assignee, String approvedBy) {
        // STATUS is always written as "Approved". The caller cannot choose it.
        String update = "UPDATE InterpreterServices SET APPROVEDBY = ?, ASSIGNEE = ?, STATUS = ? WHERE ID = ?";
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
        // Prints 0 both for an ID with no row and for a failed update.
        System.out.println(linesChanged + " Lines Changed");
    }

    public String getLanguage(){ return this.language;}

    @Override
    public ServiceRequest getServiceRequest(String requestID) {
        return null;
    }
}
