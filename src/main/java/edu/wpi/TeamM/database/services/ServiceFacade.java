/*
 * Routes security and cleaning request calls through one class whose state is static. Each
 * constructor call overwrites the shared type string and, for a recognised type, the shared
 * service object, for every user of the class. Each static method compares that type, ignoring
 * case, with SecurityRequest or CleaningRequest and forwards to the matching class; otherwise it
 * prints wrong type and returns a placeholder. A facade must be constructed before any static
 * method runs, since type starts as null and calling equalsIgnoreCase on it throws a
 * NullPointerException.
 */
package edu.wpi.TeamM.database.services;

import java.sql.Timestamp;
import java.util.HashMap;

public class ServiceFacade {

    static ServiceRequest service;
    private static String type;

    public ServiceFacade(String type, String requestID, String approvedBy, String assignee, String locationID, String status,Timestamp timestamp,String desc ){

        ServiceFacade.type = type;
        // A type that matches neither branch is still stored in type, but service keeps whatever
        // an earlier constructor set.
        if (type.equalsIgnoreCase("securityRequest")) {
             ServiceFacade.service = new SecurityService(requestID,approvedBy,assignee,locationID,status,timestamp,desc);
        }
        else if(type.equalsIgnoreCase("CleaningRequest")){

            ServiceFacade.service =  new CleaningService(requestID, approvedBy,assignee,locationID,status,timestamp,desc);
        }
    }

    /**
     * Assigns nothing, so type and service keep the values from the last constructor that set
     * them.
     */
    public ServiceFacade(String requestID, String locationID, String bookName, String denomName, String ministerName,
    String status, String approvedBy, String assignee, Timestamp timestamp, String desc){

    }
    public static void updateSecurityRequest(String locationID, String whatToUpdate, String value)  {
        if (type.equalsIgnoreCase("SecurityRequest")) {
            SecurityService.updateSecurityRequest(locationID, whatToUpdate, value);
        }
        else{
            System.out.println("wrong type");
        }

    }

    public static SecurityService getSecurityService(int requestID) {


        // The getters return null on a type mismatch, the same value
        // SecurityService.getSecurityService gives for a missing row.
        if (type.equalsIgnoreCase("SecurityRequest")) {

            return SecurityService.getSecurityService(requestID);
        }
        System.out.println("wrong type");
        return null;
    }

    public static HashMap<String, SecurityService> getAllSecurityServices() {


        if (type.equalsIgnoreCase("SecurityRequest")) {

            return SecurityService.getAllSecurityServices();
        }
        System.out.println("wrong type");
        return null;
    }

    public static int createSecurityService(String approvedBy, String assignee, String locationID, String status, Timestamp time, String urgency, String desc) {

        if (type.equalsIgnoreCase("SecurityRequest")) {

            return SecurityService.createSecurityService(approvedBy,assignee,locationID,status,time,urgency,desc);
        }
        // On a type mismatch this returns 0, unlike the -1 that
        // SecurityService.createSecurityService gives when it cannot find the new row.
        System.out.println("wrong type");
        return 0;
    }

    public static void updateSecurityApproved(int sID, String assignee, String approvedBy)  {

        if (type.equalsIgnoreCase("SecurityRequest")) {
            SecurityService.updateSecurityApproved(sID,assignee,approvedBy);
        }
        else{
            System.out.println("wrong type");
        }
    }


    public static CleaningService getCleaningService(int requestID) {


        if (type.equalsIgnoreCase("CleaningRequest")) {

            return CleaningService.getCleaningService(requestID);
        }
        System.out.println("wrong type");
        return null;
    }

    public static HashMap<String, CleaningService> getAllCleaningServices() {


        if (type.equalsIgnoreCase("CleaningRequest")) {

            return CleaningService.getAllCleaningServices();
        }
        System.out.println("wrong type");
        return null;
    }

    public static int createCleaningService(String approvedBy, String assignee, String locationID, String status, Timestamp time, String urgency, String desc) {

        if (type.equalsIgnoreCase("CleaningRequest")) {

            return CleaningService.createCleaningService(approvedBy,assignee,locationID,status,time,urgency,desc);
        }
        System.out.println("wrong type");
        return 0;
    }

    public static void updateCleaningApproved(int sID, String assignee, String approvedBy)  {

        if (type.equalsIgnoreCase("CleaningRequest")) {
            CleaningService.updateCleaningApproved(sID,assignee,approvedBy);
        }
        else{
            System.out.println("wrong type");
        }
    }



}
