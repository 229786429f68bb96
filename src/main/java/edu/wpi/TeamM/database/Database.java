/*
 * Opens the embedded Derby database Mdb, builds its schema on first run and offers static helpers
 * that all callers share through one static Connection. connectDB is meant to run first: it loads
 * the driver, connects, checks for the Nodes table and, when it is absent, creates the node, edge,
 * floor, user, doctor, patient and service-request tables, then imports the admin and staff
 * accounts. executeQuery and executeUpdate run raw SQL text on that connection and open it
 * themselves if it is still null, while getPreparedStatement needs connectDB to have run already.
 * getRowCount and isTablePopulated count rows through executeQuery, and errors throughout are
 * printed and turned into null, -1 or zero counts instead of being thrown.
 */
package edu.wpi.TeamM.database;

import edu.wpi.TeamM.database.userdata.GFG;
import edu.wpi.TeamM.database.userdata.User;

import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Every member is static, so the class holds one process-wide connection and is used without
 * creating instances.
 */
public class Database {

    /**
     * Statement last created by connectDB or executeQuery; a caller holding it may not have the
     * current one.
     */
    public static Statement stmt = null;
    /**
     * Shared connection to Mdb; it is null until connectDB, executeQuery or executeUpdate opens
     * it, and nothing in this class closes it.
     */
    public static Connection connection = null;

    /**
     * Prepares insertService with returnId naming the generated columns to hand back, so after
     * executing it the caller can read identity values such as a new ID through getGeneratedKeys.
     * Unlike the query helpers it does not open the connection, so calling it before one exists
     * throws NullPointerException.
     */
    public static PreparedStatement getPreparedStatement(String insertService,String[] returnId) throws SQLException {
       return connection.prepareStatement(insertService,returnId);
    }

    /**
     * Failures are printed rather than thrown, so a caller cannot tell from the call whether the
     * tables and accounts were set up.
     */
    public static void connectDB(){
        // Load the driver
        try {
            // Loading the class by name registers the embedded Derby driver with DriverManager; if
            // the jar is absent the method prints setup steps and returns before any connection
            // exists.
            Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
        } catch (ClassNotFoundException e) {
            System.out.println("Apache Derby Driver not found. Add the classpath to your module.");
            System.out.println("For IntelliJ do the following:");
            System.out.println("File | Project Structure, Modules, Dependency tab");
            System.out.println("Add by clicking on the green plus icon on the right of the window");
            System.out.println("Select JARs or directories. Go to the folder where the database JAR is located");
            System.out.println("Click OK, now you can compile your program and run it.");
            e.printStackTrace();
            // Returning here leaves connection null; later executeQuery or executeUpdate calls
            // still try to open it themselves, but no tables are created that way.
            return;
        }
        System.out.println("Apache Derby driver registered!");

        //Create the connection
        try {
            // create=true makes Derby build the Mdb database if it does not exist yet, and the
            // TERRITORY_BASED:SECONDARY collation compares strings by locale rules at secondary
            // strength, so string comparisons ignore letter case.
            connection= DriverManager.getConnection("jdbc:derby:Mdb;create=true;collation=TERRITORY_BASED:SECONDARY");


            //Create the statement
            stmt = connection.createStatement();






            //Look up the tables, only create them if they don't exist
            ResultSet resNodes = connection.getMetaData().getTables(null, null, "Nodes".toUpperCase(), null);
            // Derby stores unquoted identifiers in upper case, so each name is upper-cased before
            // the metadata lookup; each lookup leaves an open result set that is closed below, and
            // only resNodes is read to decide whether to build the schema.
            ResultSet resEdges = connection.getMetaData().getTables(null, null, "Edges".toUpperCase(), null);
            ResultSet resServices = connection.getMetaData().getTables(null, null, "Services".toUpperCase(), null);

            ResultSet resCleaningService = connection.getMetaData().getTables(null, null, "CleaningServices".toUpperCase(), null);
            ResultSet resSecurityService = connection.getMetaData().getTables(null, null, "SecurityServices".toUpperCase(), null);
            ResultSet resMedicineService = connection.getMetaData().getTables(null, null, "MedicineServices".toUpperCase(), null);
            ResultSet resFloor = connection.getMetaData().getTables(null, null, "Floor".toUpperCase(), null);
            ResultSet resIT = connection.getMetaData().getTables(null, null, "IT".toUpperCase(), null);
            ResultSet resUsers = connection.getMetaData().getTables(null, null, "Users".toUpperCase(), null);
            ResultSet resDoctors = connection.getMetaData().getTables(null, null, "Doctors".toUpperCase(), null);
            ResultSet resPatients = connection.getMetaData().getTables(null, null, "Patients".toUpperCase(), null);
            ResultSet resInternalTransportServices = connection.getMetaData().getTables(null, null, "InternalTransportServices".toUpperCase(), null);
            ResultSet resAudioVisualService = connection.getMetaData().getTables(null, null, "AudioVisualService".toUpperCase(),null);
            ResultSet resInterpreterService = connection.getMetaData().getTables(null, null, "InterpreterServices".toUpperCase(),null);
            ResultSet resReligiousService = connection.getMetaData().getTables(null, null, "ReligiousServices".toUpperCase(),null);

            ResultSet resGiftService = connection.getMetaData().getTables(null, null, "GiftService".toUpperCase(),null);
            ResultSet resPatientInfo = connection.getMetaData().getTables(null, null, "PatientInfo".toUpperCase(),null);
            ResultSet resMaintenanceService = connection.getMetaData().getTables(null, null, "MaintenanceServices".toUpperCase(),null);

            //If nodes doesn't exist, then none of them exist so make all of the tables fresh.
            if (resNodes.next()) {
                //Create admin.
                User.importUser("admin", GFG.calculateSHAFromString(System.getProperty("kiosk.admin.password", "admin")), "admin@hospital.example", "ADMIN", "ACTIVATED");
                // When the tables already exist the two accounts are imported here as well as
                // after the if/else; each password comes from the kiosk.admin.password or
                // kiosk.staff.password system property, falling back to the account's own name
                // when the property is unset.
                User.importUser("staff", GFG.calculateSHAFromString(System.getProperty("kiosk.staff.password", "staff")), "staff@hospital.example", "ADMIN", "ACTIVATED");

            }else{
                // Nodes is created first because Edges, PatientInfo and the request tables with
                // location columns declare foreign keys to NodeID, and Derby rejects a reference
                // to a table that does not exist yet.
                String createNodesTable = "CREATE TABLE Nodes (" +
                        "NodeID VARCHAR(12) PRIMARY KEY," +
                        "NodeType VARCHAR(6) NOT NULL," +
                        "Building VARCHAR(24) NOT NULL," +
                        "Floor INT NOT NULL," +
                        "XCoord INT NOT NULL," +
                        "YCoord INT NOT NULL," +
                        "LDescription VARCHAR(100)," +
                        "SDescription VARCHAR(20)," +
                        "TeamAssigned VARCHAR(20))";
                stmt.execute(createNodesTable);


                // ON DELETE CASCADE removes an edge when either of its endpoint nodes is deleted,
                // so removing a node never leaves an edge pointing at nothing.
                String createEdgesTable = "CREATE TABLE Edges (" +
                        "EdgeID VARCHAR(23) PRIMARY KEY," +
                        "StartNode VARCHAR(12) NOT NULL," +
                        "EndNode VARCHAR(12) NOT NULL," +
                        "CONSTRAINT startNodeRef FOREIGN KEY (StartNode) REFERENCES Nodes(NodeID) ON DELETE CASCADE," +
                        "CONSTRAINT endNodeRef FOREIGN KEY (EndNode) REFERENCES Nodes(NodeID) ON DELETE CASCADE)";
                stmt.execute(createEdgesTable);

                // The ID column is GENERATED ALWAYS, so inserts must omit it and Derby assigns
                // 10000, 10001 and so on; LocationID may be null, and a non-null value must match
                // an existing NodeID.
                String createCleaningServiceTable = "CREATE TABLE CleaningServices (" +
                        "ID INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY (Start with 10000, Increment by 1)," +
                        "LocationID VARCHAR(12)," +
                        "Status VARCHAR(32) NOT NULL," +
                        "ApprovedBy VARCHAR(32)," +
                        "Assignee VARCHAR(32) NOT NULL," +
                        "TIME TIMESTAMP NOT NULL," +
                        "DETAILS VARCHAR(512) NOT NULL," +
                        "Urgency VARCHAR(30) NOT NULL," +
                        "CONSTRAINT LocationIDCleaning_Ref FOREIGN KEY (LocationID) REFERENCES Nodes(NodeID) ON DELETE CASCADE)";
                stmt.execute(createCleaningServiceTable);


                String createSecurityServicesTable = "CREATE TABLE SecurityServices (" +
                        "ID INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY(Start with 10000, Increment by 1)," +
                        "LocationID VARCHAR(12)," +
                        "STATUS VARCHAR(32) NOT NULL," +
                        "ApprovedBy VARCHAR(32)," +
                        "Assignee VARCHAR(32) NOT NULL," +
                        "TIME TIMESTAMP NOT NULL," +
                        "Urgency VARCHAR(30) NOT NULL," +
                        "DETAILS VARCHAR(512) NOT NULL," +
                        "CONSTRAINT LocationID_ref FOREIGN KEY (LocationID) REFERENCES Nodes(NodeID) ON DELETE CASCADE" +
                        ")";
                stmt.execute(createSecurityServicesTable);


                // Must follow SecurityServices because RequestID references its ID; deleting a
                // security request, or a node whose deletion cascades to it, also deletes its
                // analytics row.
                String createSecurityAnalyticsTable = "CREATE TABLE SecurityRequestAnalytics (" +
                        "RequestID INTEGER NOT NULL PRIMARY KEY," +
                        "Urgency VARCHAR(30) NOT NULL," +
                        "Location VARCHAR(12) NOT NULL," +
                        "TIME TIMESTAMP NOT NULL," +
                        "CONSTRAINT RequestID_ref FOREIGN KEY (RequestID) REFERENCES SecurityServices(ID) ON DELETE CASCADE" +
                        ")";
                stmt.execute(createSecurityAnalyticsTable);


                // This table numbers from 1 rather than 10000, so its IDs can coincide with those
                // of tables that start at 10000; all five BOOLEAN flags are NOT NULL and must be
                // supplied on every insert.
                String createAudioVisualService = "CREATE TABLE AudioVisualService (" +
                        "ID INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY(Start with 1, Increment by 1)," +
                        "ApprovedBy VARCHAR(32)," +
                        "Assignee VARCHAR(32) NOT NULL," +
                        "LocationID VARCHAR(12)," +
                        "STATUS VARCHAR(32) NOT NULL," +
                        "TIME TIMESTAMP NOT NULL," +
                        "DEVICETYPE VARCHAR(512) NOT NULL," +
                        "EVENTTIME TIMESTAMP NOT NULL," +
                        "REQUESTTYPE VARCHAR(32) NOT NULL," +
                        "RECORDING BOOLEAN NOT NULL," +
                        "SETUP BOOLEAN NOT NULL," +
                        "CONFERENCING BOOLEAN NOT NULL," +
                        "STREAMING BOOLEAN NOT NULL," +
                        "TECH BOOLEAN NOT NULL," +
                        "CONSTRAINT LocationIDAudioVisual_ref FOREIGN KEY (LocationID) REFERENCES Nodes(NodeID) ON DELETE CASCADE)";
                stmt.execute(createAudioVisualService);


                String createMedicineServicesTable = "CREATE TABLE MedicineServices (" +
                        "ID INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY(Start with 1, Increment by 1)," +
                        "LocationID VARCHAR(12)," +
                        "MEDICINENAME VARCHAR(32) NOT NULL," +
                        "DOSAGE VARCHAR(32) NOT NULL," +
                        "STATUS VARCHAR(32) NOT NULL," +
                        "ApprovedBy VARCHAR(32)," +
                        "Assignee VARCHAR(32) NOT NULL," +
                        "TIME TIMESTAMP NOT NULL," +
                        "DETAILS VARCHAR(512) NOT NULL," +
                        "CONSTRAINT MedicineLocationID_ref FOREIGN KEY (LocationID) REFERENCES Nodes(NodeID) ON DELETE CASCADE)";
                stmt.execute(createMedicineServicesTable);

                String createPatientInformationTable = "CREATE TABLE PatientInfo (" +
                        "ID INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY(Start with 1, Increment by 1)," +
                        "STATUS VARCHAR(32) NOT NULL," +
                        "PATIENTNAME VARCHAR(32) NOT NULL," +
                        "PATIENTAGE VARCHAR(32) NOT NULL," +
                        "PATIENTROOM VARCHAR(12) NOT NULL," +
                        "DOB VARCHAR(32) NOT NULL," +
                        "DOCTOR VARCHAR(32) NOT NULL," +
                        "HANDICAP VARCHAR(32) NOT NULL," +
                        "Assignee VARCHAR(32) NOT NULL," +
                        "ApprovedBy VARCHAR(32)," +
                        "TIME TIMESTAMP NOT NULL," +
                        "DETAILS VARCHAR(512) NOT NULL," +
                        "CONSTRAINT PatientRoom_ref FOREIGN KEY (PATIENTROOM) REFERENCES Nodes(NodeID) ON DELETE CASCADE)";
                stmt.execute(createPatientInformationTable);



                String createReligiousServicesTable = "CREATE TABLE ReligiousServices (" +
                        "ID INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY(Start with 1, Increment by 1)," +
                        "LocationID VARCHAR(12)," +
                        "BOOK VARCHAR(32) NOT NULL," +
                        "MINISTER VARCHAR(32) NOT NULL," +
                        "DENOM VARCHAR(32) NOT NULL," +
                        "STATUS VARCHAR(32) NOT NULL," +
                        "ApprovedBy VARCHAR(32)," +
                        "Assignee VARCHAR(32) NOT NULL," +
                        "TIME TIMESTAMP NOT NULL," +
                        "DETAILS VARCHAR(512) NOT NULL," +
                        "CONSTRAINT ReligiousLocationID_ref FOREIGN KEY (LocationID) REFERENCES Nodes(NodeID) ON DELETE CASCADE)";
                stmt.execute(createReligiousServicesTable);


                // The composite key (BUILDING, FLOOR) allows one PATH row per floor of each
                // building, so inserting the same pair twice fails.
                String createFloorTable = "CREATE TABLE Floor (" +
                            "FLOOR INTEGER NOT NULL,"          +
                            "BUILDING VARCHAR(64) NOT NULL," +
                            "PATH VARCHAR(512) NOT NULL," +
                            "CONSTRAINT floor_pk PRIMARY KEY (BUILDING,FLOOR))";
                stmt.execute(createFloorTable);

                // CurrentLocation and Destination must both name existing nodes, and deleting
                // either node deletes the request; unlike the other request tables, ApprovedBy is
                // NOT NULL here while DETAILS may be null.
                String createInternalTransportServiceTable = "CREATE TABLE InternalTransportServices (" +
                        "ID INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY(Start with 10000, Increment by 1)," +
                        "PatientID VARCHAR(64) NOT NULL," +
                        "CurrentLocation VARCHAR(12) NOT NULL," +
                        "Destination VARCHAR (12) NOT NULL," +
                        "TransportDateTime TIMESTAMP NOT NULL," +
                        "TIME TIMESTAMP NOT NULL," +
                        "Status VARCHAR(32) NOT NULL," +
                        "DETAILS VARCHAR (512)," +
                        "ApprovedBy VARCHAR(32) NOT NULL," +
                        "Assignee VARCHAR(32) NOT NULL," +
                        "CONSTRAINT CurrentLocation_ref FOREIGN KEY (CurrentLocation) REFERENCES Nodes(NodeID) ON DELETE CASCADE," +
                        "CONSTRAINT Destination_ref FOREIGN KEY (Destination) REFERENCES Nodes(NodeID) ON DELETE CASCADE)";
                stmt.execute(createInternalTransportServiceTable);


                String createITTable = "CREATE TABLE IT (" +
                        "ID INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY(Start with 1, Increment by 1)," +
                        "LocationID VARCHAR(12)," +
                        "STATUS VARCHAR(32) NOT NULL," +
                        "ApprovedBy VARCHAR(32)," +
                        "Assignee VARCHAR(32) NOT NULL," +
                        "TIME TIMESTAMP NOT NULL," +
                        "DETAILS VARCHAR(512) NOT NULL," +
                        "URGENCY VARCHAR(128) NOT NULL," +
                        "CONSTRAINT LocationIDIT_ref FOREIGN KEY (LocationID) REFERENCES Nodes(NodeID) ON DELETE CASCADE)";
                stmt.execute(createITTable);


                // The schema places no unique constraint on USERNAME, so the table itself does not
                // stop two rows sharing a name.
                String createUsersTable = "CREATE TABLE Users (" +
                        "ID INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY(Start with 10000, Increment by 1)," +
                        "USERNAME VARCHAR(64) NOT NULL," +
                        "PASSWORD VARCHAR(256) NOT NULL," +
                        "EMAIL VARCHAR(128) NOT NULL," +
                        "USERGROUP VARCHAR(64) NOT NULL," +
                        "ACTIVATION VARCHAR(12) NOT NULL)";
                stmt.execute(createUsersTable);

                // Its UNIQUE constraint on DOCLASTNAME is what lets Patients declare a foreign key
                // on that column, and it means two doctors with the same last name cannot both be
                // stored.
                String createDoctorsTable = "CREATE TABLE Doctors (" +
                        "DOCID INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY(Start with 10000, Increment by 1)," +
                        "DOCFIRSTNAME VARCHAR(64) NOT NULL," +
                        "DOCLASTNAME VARCHAR(128) NOT NULL UNIQUE," +
                        "POSITION VARCHAR(128) NOT NULL)";
                stmt.execute(createDoctorsTable);

                // Must follow Doctors; DOCID must equal an existing DOCLASTNAME value, and
                // deleting that doctor deletes these patient rows.
                String createPatientsTable = "CREATE TABLE Patients (" +
                        "PATIENTID INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY(Start with 10000, Increment by 1)," +
                        "FIRSTNAME VARCHAR(64) NOT NULL," +
                        "DOCID VARCHAR(128) NOT NULL," +
                        "LASTNAME VARCHAR(256) NOT NULL," +
                        "DESCRIPTION VARCHAR(128) NOT NULL," +
                        "CONSTRAINT DoctorLastref FOREIGN KEY (DOCID) REFERENCES Doctors(DOCLASTNAME) ON DELETE CASCADE)";
                stmt.execute(createPatientsTable);

                String createInterpreterServiceTable = "CREATE TABLE InterpreterServices (" +
                    "ID INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY(Start with 1, Increment by 1)," +
                    "STATUS VARCHAR(32) NOT NULL," +
                    "LocationID VARCHAR(12)," +
                    "LANGUAGE VARCHAR(32) NOT NULL," +
                    "Assignee VARCHAR(32) NOT NULL," +
                    "ApprovedBy VARCHAR(32)," +
                    "TIME TIMESTAMP NOT NULL," +
                    "DETAILS VARCHAR(512) NOT NULL," +
                    "CONSTRAINT InterpreterLocationID_ref FOREIGN KEY (LocationID) REFERENCES Nodes(NodeID) ON DELETE CASCADE)";
                stmt.execute(createInterpreterServiceTable);

                // LIGHTS, HVAC, WATER and OTHER are all required and hold at most two characters
                // each.
                String createMaintenanceServiceTable = "CREATE TABLE MaintenanceServices (" +
                        "ID INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY(Start with 1, Increment by 1)," +
                        "STATUS VARCHAR(32) NOT NULL," +
                        "LocationID VARCHAR(12)," +
                        "Assignee VARCHAR(32) NOT NULL," +
                        "ApprovedBy VARCHAR(32)," +
                        "TIME TIMESTAMP NOT NULL," +
                        "LIGHTS VARCHAR(2) NOT NULL," +
                        "HVAC VARCHAR(2) NOT NULL," +
                        "WATER VARCHAR(2) NOT NULL," +
                        "OTHER VARCHAR(2) NOT NULL," +
                        "DETAILS VARCHAR(512) NOT NULL," +
                        "CONSTRAINT MaintenanceLocationID_ref FOREIGN KEY (LocationID) REFERENCES Nodes(NodeID) ON DELETE CASCADE)";
                stmt.execute(createMaintenanceServiceTable);

                // GiftServices numbers from 10000 and, unlike every other request table here,
                // allows a null Assignee.
                String createGiftServicesTable = "CREATE TABLE GiftServices (" +
                        "ID INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY(Start with 10000, Increment by 1)," +
                        "LocationID VARCHAR(12)," +
                        "STATUS VARCHAR(32) NOT NULL," +
                        "ApprovedBy VARCHAR(32)," +
                        "Assignee VARCHAR(32)," +
                        "TIME TIMESTAMP NOT NULL," +
                        "GIFT VARCHAR(512) NOT NULL," +
                        "CONSTRAINT GiftServicesLocationID_ref FOREIGN KEY (LocationID) REFERENCES Nodes(NodeID) ON DELETE CASCADE)";
                stmt.execute(createGiftServicesTable);



            }

            // Every metadata result set opened above is closed here on both paths, releasing its
            // cursor.
            resNodes.close();
            resEdges.close();
            resServices.close();
            resSecurityService.close();
            resFloor.close();
            resCleaningService.close();
            resInternalTransportServices.close();
            resIT.close();
            resMedicineService.close();
            resReligiousService.close();
            resAudioVisualService.close();
            resUsers.close();
            resDoctors.close();
            resPatients.close();
            resInterpreterService.close();
            resGiftService.close();
            resMaintenanceService.close();
            resPatientInfo.close();

            // Runs whether or not the tables were just created, so the accounts are imported only
            // after the schema is in place; on a first run this is their only import.
            User.importUser("admin", GFG.calculateSHAFromString(System.getProperty("kiosk.admin.password", "admin")), "admin@hospital.example", "ADMIN", "ACTIVATED");
            User.importUser("staff", GFG.calculateSHAFromString(System.getProperty("kiosk.staff.password", "staff")), "staff@hospital.example", "ADMIN", "ACTIVATED");
            System.out.println("Apache Derby connection established!");
        } catch (SQLException | NoSuchAlgorithmException throwables) {
            // SQL errors and a NoSuchAlgorithmException from GFG.calculateSHAFromString share this
            // handler, which only prints the trace; by then the connection may be open and some
            // tables already created.
            throwables.printStackTrace();
        }
    }

    /**
     * Takes a String as input and formats it so it can be properly input into a SQL database work
     * with Strings that have apostrophes
     *
     * @param input the String to be formatted
     * @return the SQL formatted String
     */
    public static String SQLString(String input) {
        // Doubling each apostrophe is SQL's escape for a quote inside a literal, so O'Brien
        // becomes 'O''Brien' once the surrounding quotes are added; a null input throws
        // NullPointerException.
        String new_input = input.replace("'", "''");
        return "'" + new_input + "'";
    }

    /**
     * Runs on the connection connectDB opened; the statement closes when the caller closes the
     * result set.
     */
    public static ResultSet executeQuery(String query) {
        try {
            // Opening the connection here lets queries run even when connectDB was never called.
            if (connection == null) {
                connection= DriverManager.getConnection("jdbc:derby:Mdb;create=true;collation=TERRITORY_BASED:SECONDARY");
            }
            // Each call makes a new Statement and stores it in the shared stmt, replacing the
            // reference to the one connectDB made.
            stmt = connection.createStatement();
            // closeOnCompletion closes the statement once its result set is closed, so callers
            // must close the returned ResultSet, as getRowCount does, to release both.
            stmt.closeOnCompletion();
            return stmt.executeQuery(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only after a SQLException, so callers must check for null; getRowCount treats it
        // as zero rows.
        return null;
    }

    /**
     * Runs an INSERT, UPDATE, DELETE or DDL string and returns the affected row count, 0 for DDL,
     * or -1 after a SQLException, printing the failing SQL first.
     */
    public static int executeUpdate(String update) {
        try {
            if (connection == null) {
                connection= DriverManager.getConnection("jdbc:derby:Mdb;create=true;collation=TERRITORY_BASED:SECONDARY");
            }
            // try-with-resources closes this statement as soon as the count is returned, so unlike
            // executeQuery nothing stays open and stmt is left untouched.
            try (Statement statement = connection.createStatement()) {
                return statement.executeUpdate(update);
            }
        } catch (SQLException e) {
            System.out.println("ERROR WITH " + update);
            e.printStackTrace();
            return -1;
        }

    }


    /**
     * Deletes all rows from the Nodes, Users and Doctors tables.
     *
     * @param confirmation A String that will be taken in as confirmation before the rows are deleted. The
     *                     String must be "I_UNDERSTAND_ALL_DATA_WILL_BE_LOST", ignoring case, to work.
     * @see #isTablePopulated(String)
     */
    public static void deleteFromAllTables(String confirmation) {
        // The comparison ignores case, so the phrase in lower case also passes; a null
        // confirmation throws NullPointerException.
        if (confirmation.equalsIgnoreCase("I_UNDERSTAND_ALL_DATA_WILL_BE_LOST")) {
            // Deleting nodes cascades to Edges, to PatientInfo, to every request table that
            // references Nodes, and on to SecurityRequestAnalytics through SecurityServices;
            // request rows whose location column is null reference no node and remain.
            String query = "DELETE FROM NODES";
            executeUpdate(query);
            String query2 = "DELETE FROM USERS";
            executeUpdate(query2);
            // Deleting doctors cascades to Patients through DOCID; each delete runs on its own, so
            // a failure in one is printed and the later ones still run, and Floor is not touched
            // by any of the three.
            String query3 = "DELETE FROM DOCTORS";
            executeUpdate(query3);
        } else {
            System.out.println("CONFIRMATION TO DROP ALL TABLES WAS NOT PROVIDED. MUST BE CALLED WITH" +
                    " STRING: I_UNDERSTAND_ALL_DATA_WILL_BE_LOST");
        }
    }

    /**
     * Checks to see if the table holds more than one row
     *
     * @param table the String name of a table
     * @return true if there is more than one row, false if there isn't
     */
    public static boolean isTablePopulated(String table) {
        // The test is strictly greater than one, so a table with exactly one row counts as not
        // populated: a count of 1 returns false, 2 returns true, and a failed query, counted as 0,
        // returns false.
        if (getRowCount(table) > 1) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Get row count from the table
     *
     * @param table the string name of the table
     * @return number of rows in the table
     */
    public static int getRowCount(String table) {
        // The table name is joined into the SQL unquoted, so Derby matches it as an identifier
        // without regard to case; rows are counted by walking the whole result set rather than
        // with COUNT(*).
        String query = "SELECT * FROM " + table;
        ResultSet rs = executeQuery(query);
        int count = 0;
        // A failed query, such as one on a missing table, counts no rows.
        if (rs == null) {
            return count;
        }
        try {
            while (rs.next()) {
                count++;
            }
            // Closing the result set also closes its statement, because executeQuery set
            // closeOnCompletion; if next throws, the close is skipped and the count reached so far
            // is returned.
            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

}
