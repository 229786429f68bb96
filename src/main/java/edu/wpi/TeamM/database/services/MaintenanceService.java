package edu.wpi.TeamM.database.services;

import edu.wpi.TeamM.database.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;



/**
 * A maintenance request stored in MaintenanceServices. Lights, HVAC, water leak and other are four
 * separate text entries alongside the shared request fields.
 */
public class MaintenanceService extends ServiceRequest {
    protected String brokenLights;
    protected String HVAC;
    protected String waterLeak;
    protected String maintenanceOther;

    /**
     * The four maintenance entries come before desc. The timestamp sits between status and those
     * entries.
     */
    public MaintenanceService(String requestID, String approvedBy, String assignee, String locationID, String status,
                              Timestamp timestamp, String brokenLights, String HVAC, String waterLeak, String maintenanceOther, String desc) {
        this.requestID = requestID;
        this.approvedBy = approvedBy;
        this.assignee = assignee;
        this.locationID = locationID;
        this.status = status;
        this.timestamp = timestamp;
        this.brokenLights = brokenLights;
        this.HVAC = HVAC;
        this.waterLeak = waterLeak;
        this.maintenanceOther = maintenanceOther;
        this.details = desc;
    }

    /**
     * Updates a request in the MaintenanceServices table to have status of Approved and assigns an employee to it
     *
     * @param sID ID of the request as identified in the Database
     * @param assignee the ID of the employee that is assigned to work on the request
     * @param approvedBy the ID of the employee that approves the request
     */
    public static void updateMaintenanceApproved(int sID, String assignee, String approvedBy){
        // STATUS is always written as "Approved". Only approver and assignee come from the caller.
        String update = "UPDATE MaintenanceServices" + " SET " + "APPROVEDBY = ?" +
                ", ASSIGNEE = ?"
                +", STATUS = ?"+
                " WHERE ID = ?";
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
        // Prints 0 both for an ID that matches no row and for a failed update.
        System.out.println(linesChanged + " Lines Changed");
    }

    /**
     * Creates A Service Request for Maintenance
     *
     * @param approvedBy the ID of the employee that approved
     * @param assignee the ID of the employee that is assigned to work on it
     * @param locationID where the service-work is to happen
     * @param status of the request
     * @param brokenLights the broken lights entry of the request
     * @param HVAC the HVAC entry of the request
     * @param waterLeak the water leak entry of the request
     * @param maintenanceOther the entry for other maintenance needs
     * @param time the time of the request
     * @param desc description of the request
     * @return returns the requestID of the newly created request, or -1 if the object was not created
     */
    public static int createMaintenanceService(String approvedBy, String assignee, String locationID, String status,
                                               String brokenLights, String HVAC, String waterLeak, String maintenanceOther, Timestamp time, String desc) {
        // Naming the ID column makes getGeneratedKeys return the generated ID of the inserted row.
        String[] returnId = {"ID"};
        // Column names differ from the field names: brokenLights goes to LIGHTS, waterLeak to
        // WATER, maintenanceOther to OTHER. Placeholder indexes follow this column list, not
        // the method's parameter order. Time and desc are bound at 5 and 6, before the four
        // entries.
        String insertService = "INSERT INTO MaintenanceServices ("
                + "APPROVEDBY,ASSIGNEE,LOCATIONID,STATUS,TIME,DETAILS,"
                + "LIGHTS,HVAC,WATER,OTHER) VALUES (?,?,?,?,?,?,?,?,?,?)";
        try (PreparedStatement statement = Database.connection.prepareStatement(insertService, returnId)) {
            statement.setString(1, approvedBy);
            statement.setString(2, assignee);
            statement.setString(3, locationID);
            statement.setString(4, status);
            statement.setTimestamp(5, time);
            statement.setString(6, desc);
            statement.setString(7, brokenLights);
            statement.setString(8, HVAC);
            statement.setString(9, waterLeak);
            statement.setString(10, maintenanceOther);
            int affectedRows = statement.executeUpdate();
            if (affectedRows == 0) {
                // Zero rows is thrown as an SQLException so the catch handles it and -1 is
                // returned.
                throw new SQLException("Creating service failed, no rows affected.");
            }
            try (ResultSet rs = statement.getGeneratedKeys()) {
                if (rs.next()) {
                    return rs.getInt(1);
                }
            }
            // Reached only when the row was inserted but no key came back. The method still
            // returns -1.
            System.out.println("Service Added");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * This method returns ALL ServiceRequest_Maintenance
     * @return the HashMap of requests from the database of MaintenanceServices
     */
    public static HashMap<String,MaintenanceService> getAllMaintenanceServices(){
        String query = "SELECT * FROM MaintenanceServices";
        HashMap<String,MaintenanceService> ret = new HashMap<>();

        try (ResultSet results = Database.executeQuery(query)) {
            while(results.next()){
                // Reads LIGHTS, HVAC, WATER and OTHER back into the matching constructor
                // positions. A change to these column names must be made here and in the insert.
                MaintenanceService temp = new MaintenanceService(results.getString("ID"),results.getString("APPROVEDBY"),
                        results.getString("ASSIGNEE"), results.getString("LOCATIONID")
                        , results.getString("STATUS"), results.getTimestamp("TIME")
                        , results.getString("LIGHTS"), results.getString("HVAC")
                        , results.getString("WATER"), results.getString("OTHER")
                        , results.getString("DETAILS"));
                ret.put(temp.getRequestID(), temp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getMaintenanceLights(){return this.brokenLights;}

    public String getMaintenanceHVAC(){return this.HVAC;}

    public String getMaintenanceWater(){return this.waterLeak;}

    public String getMaintenanceOther(){return this.maintenanceOther;}

    @Override
    public ServiceRequest getServiceRequest(String requestID) {
        return null;
    }

}
