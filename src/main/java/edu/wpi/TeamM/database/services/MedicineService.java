package edu.wpi.TeamM.database.services;

import edu.wpi.TeamM.database.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;



/**
 * A medicine request stored in MedicineServices. It adds a medicine name and a dosage, both plain
 * text, to the shared request fields.
 */
public class MedicineService extends ServiceRequest {
    protected String medicineName;
    protected String dosage;

    /**
     * Location comes second, before medicine name and dosage. The timestamp is next to last, just
     * before desc.
     */
    public MedicineService(String requestID, String locationID, String medicineName, String dosage, String status, String approvedBy, String assignee, Timestamp timestamp, String desc) {
        this.requestID = requestID;
        this.locationID = locationID;
        this.medicineName = medicineName;
        this.dosage = dosage;
        this.status = status;
        this.approvedBy = approvedBy;
        this.assignee = assignee;
        this.timestamp = timestamp;
        this.details = desc;
    }


    /**
     * Creates A Service Request for Medicine
     *
     * @param locationID location of the request
     * @param medicineName name of the medicine
     * @param dosage amount of medicine needed
     * @param status of the request
     * @param approvedBy the id of the employee who approved it
     * @param assignee the id of the employee responsible for completing the request
     * @param time the time of the request
     * @param desc description of the service request
     * @return returns the requestID of the newly created request, or -1 if the object was not created
     */
    public static int createMedicineService(String locationID,
                                            String medicineName, String dosage,
                                            String status, String approvedBy,
                                            String assignee, Timestamp time, String desc) {
        // Naming the ID column makes getGeneratedKeys return the new row's generated ID.
        String[] returnId = {"ID"};
        // The column list follows the method's parameter order, so placeholders 1 to 8 map
        // one-to-one onto the parameters.
        String insertService = "INSERT INTO MedicineServices "
                +"(LOCATIONID, MEDICINENAME, DOSAGE, STATUS, APPROVEDBY,ASSIGNEE,TIME,DETAILS)"
                +" VALUES (?,?,?,?,?,?,?,?)";
        try (PreparedStatement statement = Database.connection.prepareStatement(insertService, returnId)) {
            statement.setString(1, locationID);
            statement.setString(2, medicineName);
            statement.setString(3, dosage);
            statement.setString(4, status);
            statement.setString(5, approvedBy);
            statement.setString(6, assignee);
            statement.setTimestamp(7, time);
            statement.setString(8, desc);
            int affectedRows = statement.executeUpdate();
            // Zero rows becomes an SQLException so the catch below runs and -1 is returned.
            if (affectedRows == 0) {
                throw new SQLException("Creating service failed, no rows affected.");
            }
            try (ResultSet rs = statement.getGeneratedKeys()) {
                if (rs.next()) {
                    return rs.getInt(1);
                }
            }
            // Reached only when a row was inserted but no key came back. The caller still gets -1.
            System.out.println("Service Added");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * This method returns ALL MedicineServices
     * @return the HashMap of requests from the database of medicineServices
     */
    public static HashMap<String,MedicineService> getAllMedicineServices(){
        String query = "SELECT * FROM MedicineServices";
        HashMap<String,MedicineService> ret = new HashMap<>();

        try (ResultSet results = Database.executeQuery(query)) {
            while(results.next()){
                // Rows are keyed by ID string. An empty table gives an empty map, and a query
                // error returns the rows read so far.
                MedicineService temp = new MedicineService(results.getString("ID"),results.getString("LOCATIONID"),
                        results.getString("MEDICINENAME"), results.getString("DOSAGE"),  results.getString("STATUS"),
                        results.getString("APPROVEDBY"), results.getString("ASSIGNEE"), results.getTimestamp("TIME")
                        ,results.getString("DETAILS"));
                ret.put(temp.getRequestID(), temp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Updates a Service Request to have status of Approved and assigns an employee to work on it
     *
     * @param sID the ID of the request to be updated
     * @param assignee the ID of the employee that is assigned to work on the request
     * @param approvedBy the ID of the employee that approves the request
     */
    public static void updateMedicineApproved(int sID, String assignee, String approvedBy) {
        // STATUS is always written as "Approved". The caller supplies only approver and assignee.
        String update = "UPDATE MedicineServices SET APPROVEDBY = ?, ASSIGNEE = ?, STATUS = ? WHERE ID = ?";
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

    public String getMedicineName() {
        return medicineName;
    }

    /**
     * Changes only this object. Nothing in this class writes the new name back to the table.
     */
    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    @Override
    public ServiceRequest getServiceRequest(String requestID) {
        return null;
    }

}
