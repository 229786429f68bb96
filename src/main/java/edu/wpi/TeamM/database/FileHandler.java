package edu.wpi.TeamM.database;

import edu.wpi.TeamM.database.services.CleaningService;
import edu.wpi.TeamM.database.services.SecurityService;
import edu.wpi.TeamM.database.userdata.User;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * This class will handle the operations of importing and exporting and making sure things are integrated properly
 */
public class FileHandler {

  /**
   * This function will export the given columns of the given table to a csv file
   *
   * @param tabledata the column names separated by commas
   * @param table     The name of the table to be exported
   * @return true if success, false if not. This function will output status information to the
   *     console as well
   */
  public static boolean exportTableGeneric(String tabledata, String table, String fileLocation) {
    // The query selects every column, but only the columns named in tabledata are written, in the
    // order they are listed there rather than the table's own order.
    String query = "SELECT * FROM " + table;
    try (ResultSet rs = Database.executeQuery(query);
        FileWriter myWriter = new FileWriter(fileLocation)) {
      myWriter.write(tabledata + "\n");

      // The header line and the fields come from the same string, so header names and row values
      // always stay in step.
      String[] fields = tabledata.split(",");

      while (rs.next()) {
        String line = "";
        for (int i = 0; i < fields.length; i++) {
          String e = fields[i];
          String insert = rs.getString(e);
          // Blank and single-space values are written as the literal EMPTY, so no cell is left
          // empty between two commas.
          if (insert.equals("") || insert.equals(" ")) {
            insert = "EMPTY";
          }
          line += csvValue(insert);

          // Commas go between fields and a newline goes after the last one. For example, "A,B,C"
          // with values x, y, z gives "x,y,z\n".
          if (i != fields.length - 1) {
            line += ",";
          } else {
            line += "\n";
          }
        }
        myWriter.write(line);
      }
      System.out.println("Successfully wrote " + table + " to the file.");
      return true;
    } catch (SQLException | IOException throwables) {
      throwables.printStackTrace();
      return false;
    }
  }

  /**
   * This function will accept the name of a table and will export only that table to a .csv
   * formatted string based on the predetermined columns that should exist within said table
   *
   * @param table the name of the table to be exported
   * @return returns true if success, false if not. Will also output status info to the console
   */
  public static boolean exportTable(String table, String fileLocation) {
    // The table name is matched ignoring case. CLEANINGSERVICES and SECURITYSERVICES share
    // exportHelper because they are written with the same columns.
    if (table.equalsIgnoreCase("CLEANINGSERVICES")) {
      System.out.println("Attempting to export to CSV...");
      try {
        String query = "SELECT * FROM CLEANINGSERVICES";
        exportHelper(fileLocation, query);
        System.out.println("Successfully wrote CLEANINGSERVICES to the file.");
        return true;
      } catch (SQLException | IOException throwables) {
        throwables.printStackTrace();
        return false;
      }
    } else if (table.equalsIgnoreCase("SECURITYSERVICES")) {
      System.out.println("Attempting to export to CSV...");
      try {
        String query = "SELECT * FROM SECURITYSERVICES";
        exportHelper(fileLocation, query);
        System.out.println("Successfully wrote SECURITYSERVICES to the file.");
        return true;
      } catch (SQLException | IOException throwables) {
        throwables.printStackTrace();
        return false;
      }
    } else if (table.equalsIgnoreCase("SERVICES")) {
      System.out.println("Attempting to export to CSV...");
      try {
        String query = "SELECT * FROM SERVICES";
        ResultSet rs = Database.executeQuery(query);
        FileWriter myWriter = new FileWriter(fileLocation);
        myWriter.write("NODEID,SERVICE\n");
        while (rs.next()) {
          String nodeID = rs.getString("NODEID");
          String service = rs.getString("SERVICE");

          String line = nodeID + "," + service + "\n";
          myWriter.write(line);
        }
        myWriter.close();
        rs.close();
        System.out.println("Successfully wrote SERVICES to the file.");
        return true;
      } catch (SQLException | IOException throwables) {
        throwables.printStackTrace();
        return false;
      }
    } else if (table.equalsIgnoreCase("USERS")) {
      System.out.println("Attempting to export to CSV...");
      try {
        String query = "SELECT * FROM USERS";
        ResultSet rs = Database.executeQuery(query);
        FileWriter myWriter = new FileWriter(fileLocation);
        // The columns are written in the same order in which importUser passes readString[0] to
        // readString[4].
        myWriter.write("USERNAME,PASSWORD,EMAIL,USERGROUP,ACTIVATION\n");
        while (rs.next()) {
          String username = rs.getString("USERNAME");
          String password = rs.getString("PASSWORD");
          String email = rs.getString("EMAIL");
          String usergroup = rs.getString("USERGROUP");
          String activation = rs.getString("ACTIVATION");
          String line =
              username + "," + password + "," + email + "," + usergroup + "," + activation + "\n";
          myWriter.write(line);
        }
        myWriter.close();
        rs.close();
        System.out.println("Successfully wrote USERS to the file.");
        return true;
      } catch (SQLException | IOException throwables) {
        throwables.printStackTrace();
        return false;
      }
    } else {
      System.out.println("Table " + table + " was not found to be able to be exported!");
      return false;
    }
  }

  /**
   * This helper method was created because multiple different objects are represented by the same
   * database columns. This is why this helper method was abstracted out
   *
   * @param fileLocation where to save the file that they a re generating
   * @param query        the query that selects all items from the table
   * @throws IOException if the file can't be written
   * @throws SQLException if the query or reading its results fails
   */
  private static void exportHelper(String fileLocation, String query)
      throws IOException, SQLException {

    try (ResultSet rs = Database.executeQuery(query);
        FileWriter myWriter = new FileWriter(fileLocation)) {
      // Each row below is written as location, status, approver, assignee, time, details, urgency.
      // The cleaning and security imports read fields back by these positions.
      myWriter.write("LOCATIONID,STATUS,APPROVEDBY,ASSIGNEE,TIME,DETAILS,URGENCY\n");
      while (rs.next()) {
        String locationID = rs.getString("LOCATIONID");
        String status = rs.getString("STATUS");
        String approvedBy = rs.getString("APPROVEDBY");
        String assignee = rs.getString("ASSIGNEE");
        String time = rs.getString("TIME");
        String details = rs.getString("DETAILS");
        String urgency = rs.getString("URGENCY");

        // Empty details, status, approver and assignee are replaced with placeholder text so no
        // field is blank. On import the placeholder text is stored as it stands.
        if (details.isEmpty()) {
          details = "No details provided";
        }

        if (status.isEmpty()) {
          status = "No status";
        }

        if (approvedBy.isEmpty()) {
          approvedBy = "NONE";
        }

        if (assignee.isEmpty()) {
          assignee = "NONE";
        }

        String line = csvValue(locationID) + "," + csvValue(status) + "," + csvValue(approvedBy)
            + "," + csvValue(assignee) + "," + time + "," + csvValue(details) + ","
            + csvValue(urgency) + "\n";
        myWriter.write(line);
      }
    }
  }

  /**
   * This will take a csv with the predetermined columns of the cleaningservice object and re
   * generate a table from those items
   *
   * @param file the location that the file will be found on
   */
  public static void importCleaningServices(String file) {
    File myObj = new File(file);
    try (Scanner myReader = new Scanner(myObj)) {
      // The first line is the header and is skipped. A file with no lines ends here with
      // NoSuchElementException, which the IOException catch does not handle.
      myReader.nextLine();
      while (myReader.hasNext()) {
        String line = myReader.nextLine();
        // A value that holds a comma was written in quotes, so it stays one column.
        String[] readString = csvSplit(line);
        // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss[.f] form. Any other text throws
        // IllegalArgumentException, which is not caught here.
        Timestamp timestamp = Timestamp.valueOf(readString[4]);
        // This maps exported positions to arguments: approver, assignee, location, status, time,
        // urgency, details.
        CleaningService.createCleaningService(
            readString[2],
            readString[3],
            readString[0],
            readString[1],
            timestamp,
            readString[6],
            readString[5]);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * This will take a csv with the predefined columns of the node class and use the function called
   * createNode to create the table of service nodes
   *
   * @param nodesFile the location that file will be found on
   */
  public static void importNode(String nodesFile) {
    File myObj = new File(nodesFile);
    try (Scanner myReader = new Scanner(myObj)) {
      myReader.nextLine();
      while (myReader.hasNext()) {
        String line = myReader.nextLine();
        String[] nodeString = csvSplit(line);
        // Columns 1 to 3 must be whole numbers. Otherwise NumberFormatException stops the import
        // partway, and rows already read stay created.
        Node.createNode(
            nodeString[0],
            Integer.parseInt(nodeString[1]),
            Integer.parseInt(nodeString[2]),
            Integer.parseInt(nodeString[3]),
            nodeString[4],
            nodeString[5],
            nodeString[6],
            nodeString[7],
            nodeString[8]);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates edges from the rows of a csv, using the second and third columns of each row
   *
   * @param edgesFile the location that the file will be found on
   */
  public static void importEdge(String edgesFile) {
    String delimiter = ",";
    File myObj = new File(edgesFile);
    try (Scanner myReader = new Scanner(myObj)) {
      myReader.nextLine();
      while (myReader.hasNext()) {
        String line = myReader.nextLine();
        String[] edgeString = line.split(delimiter);
        // Column 0 is not used. Only columns 1 and 2 are passed to createEdge.
        Edge.createEdge(edgeString[1], edgeString[2]);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * This will take a csv with the predetermined columns of the security service object and re
   * generate a table from those items
   *
   * @param file the location that the file will be found on
   */
  public static void importSecurityServices(String file) {
    File myObj = new File(file);
    try (Scanner myReader = new Scanner(myObj)) {
      myReader.nextLine();
      while (myReader.hasNext()) {
        String line = myReader.nextLine();
        String[] readString = csvSplit(line);
        Timestamp timestamp = Timestamp.valueOf(readString[4]);
        SecurityService.createSecurityService(
            readString[2],
            readString[3],
            readString[0],
            readString[1],
            timestamp,
            readString[6],
            readString[5]);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * This reads through a csv of services; the rows are split but nothing is stored
   *
   * @param file the location that the file will be found on
   */
  public static void importServices(String file) {
    String delimiter = ",";
    File myObj = new File(file);
    try (Scanner myReader = new Scanner(myObj)) {
      myReader.nextLine();
      while (myReader.hasNext()) {
        String line = myReader.nextLine();
        line.split(delimiter);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * This will take a csv with the predetermined columns of the user object and re generate a table
   * from those items
   *
   * @param file the location that the file will be found on
   */
  public static void importUser(String file) {
    String delimiter = ",";
    File myObj = new File(file);
    try (Scanner myReader = new Scanner(myObj)) {
      myReader.nextLine();
      while (myReader.hasNext()) {
        String line = myReader.nextLine();
        String[] readString = line.split(delimiter);
        // The five columns are passed in the order exportTable writes them for USERS.
        User.importUser(readString[0], readString[1], readString[2], readString[3], readString[4]);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Stores each row of a csv that exportTableGeneric wrote into the table, under the columns named
   * in its header line; EMPTY, which the export writes for a blank value, is stored blank again.
   *
   * @param table        the name of the table to fill
   * @param fileLocation the location that the file will be found on
   */
  public static void importTableGeneric(String table, String fileLocation) {
    File myObj = new File(fileLocation);
    try (Scanner myReader = new Scanner(myObj)) {
      String[] fields = csvSplit(myReader.nextLine());
      String columns = "";
      String values = "";
      for (String field : fields) {
        columns += (columns.isEmpty() ? "\"" : ",\"") + field.replace("\"", "\"\"") + "\"";
        values += values.isEmpty() ? "?" : ",?";
      }
      String insert = "INSERT INTO " + table + " (" + columns + ") VALUES (" + values + ")";
      try (PreparedStatement statement = Database.connection.prepareStatement(insert)) {
        while (myReader.hasNext()) {
          String[] readString = csvSplit(myReader.nextLine());
          for (int i = 0; i < fields.length; i++) {
            statement.setString(i + 1, readString[i].equals("EMPTY") ? "" : readString[i]);
          }
          statement.executeUpdate();
        }
      }
    } catch (IOException | SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * A value that holds a comma or a quote is written in quotes, with each quote doubled, so that
   * csvSplit reads it back as one value; any other value is written as it is.
   */
  static String csvValue(String value) {
    if (value == null || !value.contains(",") && !value.contains("\"")) {
      return value;
    }
    return "\"" + value.replace("\"", "\"\"") + "\"";
  }

  /**
   * Splits a csv line at the commas outside quotes. A value that starts with a quote ends at the
   * next single quote, and a doubled quote inside it stands for one.
   */
  static String[] csvSplit(String line) {
    ArrayList<String> values = new ArrayList<>();
    StringBuilder value = new StringBuilder();
    boolean quoted = false;
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      if (quoted && c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
        value.append(c);
        i++;
      } else if (c == '"' && (quoted || value.length() == 0)) {
        quoted = !quoted;
      } else if (c == ',' && !quoted) {
        values.add(value.toString());
        value.setLength(0);
      } else {
        value.append(c);
      }
    }
    values.add(value.toString());
    return values.toArray(new String[0]);
  }

  /**
   * Call all the methods to export all tables in the database
   *
   * @param filepath folder to save all the data
   * @return true once all exports have been attempted
   */
  public static boolean exportAll(String filepath) {
    // export tables with fixed column layouts
    exportTable("SECURITYSERVICES", filepath + "/securityExported.csv");
    exportTable("CLEANINGSERVICES", filepath + "/cleaningsExported.csv");
    exportTable("USERS", filepath + "/usersExported.csv");

    // export tables by their listed columns
    exportTableGeneric("APPROVEDBY,ASSIGNEE,LOCATIONID,STATUS,TIME,DEVICETYPE,EVENTTIME,REQUESTTYPE,RECORDING,SETUP,CONFERENCING,STREAMING,TECH",
            "AUDIOVISUALSERVICE",  filepath + "/audiovisualserviceExported.csv");

    // Each call takes its own column list. Each call returns false and prints a stack trace on
    // failure, and the remaining exports still run.
    exportTableGeneric("DOCFIRSTNAME,DOCLASTNAME,POSITION",
            "DOCTORS", filepath + "/doctorsExported.csv");

    exportTableGeneric("LOCATIONID,STATUS,APPROVEDBY,ASSIGNEE,TIME,GIFT",
            "GIFTSERVICES", filepath + "/giftServicesExported.csv");

    exportTableGeneric("PATIENTID,CURRENTLOCATION,DESTINATION,TRANSPORTDATETIME,TIME,STATUS,DETAILS,APPROVEDBY,ASSIGNEE", "INTERNALTRANSPORTSERVICES", filepath + "/transportExported.csv");

    exportTableGeneric("STATUS,LOCATIONID,LANGUAGE,ASSIGNEE,APPROVEDBY,TIME,DETAILS", "INTERPRETERSERVICES", filepath + "/interpreterServicesExported.csv");

    exportTableGeneric("LOCATIONID,STATUS,APPROVEDBY,ASSIGNEE,TIME,DETAILS,URGENCY", "IT", filepath + "/ITExported.csv");

    exportTableGeneric("STATUS,LOCATIONID,ASSIGNEE,APPROVEDBY,TIME,LIGHTS,HVAC,WATER,OTHER,DETAILS", "MAINTENANCESERVICES", filepath + "/maintenanceExported.csv");

    exportTableGeneric("FIRSTNAME,DOCID,LASTNAME,DESCRIPTION", "PATIENTS", filepath + "/patientsExported.csv");

    exportTableGeneric("LOCATIONID,BOOK,MINISTER,DENOM,STATUS,APPROVEDBY,ASSIGNEE,TIME,DETAILS", "RELIGIOUSSERVICES", filepath + "/religionExported.csv");

    exportTableGeneric("LOCATIONID,MEDICINENAME,DOSAGE,STATUS,APPROVEDBY,ASSIGNEE,TIME,DETAILS", "MEDICINESERVICES", filepath + "/medExported.csv");

    exportTableGeneric("STATUS,PATIENTNAME,PATIENTAGE,PATIENTROOM,DOB,DOCTOR,HANDICAP,ASSIGNEE,APPROVEDBY,TIME,DETAILS", "PATIENTINFO", filepath + "/patientInfoExported.csv");

    // export nodes and edges
    Node.exportNodes(filepath + "/nodesExported.csv");
    Edge.exportEdges(filepath + "/edgesExported.csv");
    // This returns true even when an export above returned false. Failures show only as console
    // output.
    return true;
  }

  /*
   * Removes everything from the database and then imports the exported csv files found in the
   * given folder.
   * */
  public static void importAll(String filepath) {
    // Every table is cleared before any file is read. A missing file is caught inside its import
    // method and printed, so the tables that import fills stay empty.
    Database.deleteFromAllTables("I_UNDERSTAND_ALL_DATA_WILL_BE_LOST");
    importNode(filepath + "/nodesExported.csv");
    importEdge(filepath + "/edgesExported.csv");
    importServices(filepath + "/servicesExported.csv");
    importSecurityServices(filepath + "/securityExported.csv");
    importCleaningServices(filepath + "/cleaningsExported.csv");
    importUser(filepath + "/usersExported.csv");
    // The tables exportAll writes by their listed columns; doctors come before the patients that
    // name them.
    importTableGeneric("AUDIOVISUALSERVICE", filepath + "/audiovisualserviceExported.csv");
    importTableGeneric("DOCTORS", filepath + "/doctorsExported.csv");
    importTableGeneric("GIFTSERVICES", filepath + "/giftServicesExported.csv");
    importTableGeneric("INTERNALTRANSPORTSERVICES", filepath + "/transportExported.csv");
    importTableGeneric("INTERPRETERSERVICES", filepath + "/interpreterServicesExported.csv");
    importTableGeneric("IT", filepath + "/ITExported.csv");
    importTableGeneric("MAINTENANCESERVICES", filepath + "/maintenanceExported.csv");
    importTableGeneric("PATIENTS", filepath + "/patientsExported.csv");
    importTableGeneric("RELIGIOUSSERVICES", filepath + "/religionExported.csv");
    importTableGeneric("MEDICINESERVICES", filepath + "/medExported.csv");
    importTableGeneric("PATIENTINFO", filepath + "/patientInfoExported.csv");
  }
}
