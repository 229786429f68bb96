/*
 * Routes service-request reads, approvals and listings to the per-service classes, according to
 * one request-type string held in a static field. Because the field is static, constructing a
 * ServiceFacade sets the type for every caller, and a later construction with another type
 * redirects all later static calls. Methods that branch on the type compare with equalsIgnoreCase
 * and fall back to null or to doing nothing when no branch matches. The create methods and the
 * internal-transport and audio-visual update methods ignore the type and forward directly. A
 * static call made before any construction finds the field null and throws NullPointerException.
 */
package edu.wpi.TeamM.database;

import edu.wpi.TeamM.database.services.AudioVisualService;
import edu.wpi.TeamM.database.services.CleaningService;
import edu.wpi.TeamM.database.services.GiftStore;
import edu.wpi.TeamM.database.services.InformationTechnology;
import edu.wpi.TeamM.database.services.InternalTransport;
import edu.wpi.TeamM.database.services.InterpreterService;
import edu.wpi.TeamM.database.services.MaintenanceService;
import edu.wpi.TeamM.database.services.MedicineService;
import edu.wpi.TeamM.database.services.ReligiousService;
import edu.wpi.TeamM.database.services.SecurityService;
import edu.wpi.TeamM.database.services.ServiceRequest;

import java.sql.Timestamp;
import java.util.HashMap;

public class ServiceFacade {

  /**
   * All instances and static methods share this field, so the last constructor call decides the
   * routing. Matching is case-insensitive: "cleaningrequest" selects the cleaning branch.
   */
  private static String type;

  /**
   * The instance holds nothing else, so constructing it matters only for this side effect.
   */
  public ServiceFacade(String type) {
    ServiceFacade.type = type;
  }

  /**
   * Loads one request by numeric ID for five type strings only. Any other type, such as
   * "GiftStore" or "ReligiousService", returns null. The shown cleaning and audio-visual lookups
   * also return null when no row has the ID.
   */
  public static ServiceRequest getService(int requestID) {
    if (type.equalsIgnoreCase("SecurityRequest")) {
      return SecurityService.getSecurityService(requestID);
    } else if (type.equalsIgnoreCase("CleaningRequest")) {
      return CleaningService.getCleaningService(requestID);
    } else if (type.equalsIgnoreCase("InternalTransport")) {
      return InternalTransport.getInternalTransport(requestID);
    } else if (type.equalsIgnoreCase("InformationTechnology")) {
      return InformationTechnology.getInformationTechnology(requestID);
    } else if (type.equalsIgnoreCase("AudioVisualRequest")) {
      return AudioVisualService.getAudioVisualService(requestID);
    } else {
      return null;
    }
  }

  /**
   * Forwards to the religious-service insert whatever the current type is, and returns its result.
   * The create wrappers below do the same, each keeping its target's own parameter order, which
   * differs between services: medicine takes locationID first and interpreter takes status first.
   */
  public static int createReligiousService(
      String approvedBy,
      String assignee,
      String locationID,
      String status,
      Timestamp time,
      String desc,
      String book,
      String minister,
      String denominationGiven) {
    return ReligiousService.createReligiousService(
        approvedBy, assignee, locationID, status, time, desc, book, minister, denominationGiven);
  }

  public static int createMedicineService(
      String locationID,
      String medicineName,
      String dosage,
      String status,
      String approvedBy,
      String assignee,
      Timestamp time,
      String desc) {
    return MedicineService.createMedicineService(
        locationID, medicineName, dosage, status, approvedBy, assignee, time, desc);
  }

  public static int createMaintenanceService(
      String approvedBy,
      String assignee,
      String locationID,
      String status,
      String brokenLights,
      String HVAC,
      String waterLeak,
      String maintenanceOther,
      Timestamp time,
      String desc) {
    return MaintenanceService.createMaintenanceService(
        approvedBy,
        assignee,
        locationID,
        status,
        brokenLights,
        HVAC,
        waterLeak,
        maintenanceOther,
        time,
        desc);
  }

  public static int createInterpreterService(
      String status,
      String locationID,
      String language,
      String assignee,
      String approvedBy,
      Timestamp time,
      String details) {
    return InterpreterService.createInterpreterService(
        status, locationID, language, assignee, approvedBy, time, details);
  }

  public static int createInformationTechnologyRequest(
      String approvedBy,
      String assignee,
      String locationID,
      String status,
      Timestamp time,
      String desc,
      String urgency) {
    return InformationTechnology.createInformationTechnologyRequest(
        approvedBy, assignee, locationID, status, time, desc, urgency);
  }

  /**
   * Gift requests take no assignee or approver. The store inserts "NONE" for both and returns the
   * generated ID, or -1.
   */
  public static int createGiftService(
      String locationID, String status, Timestamp time, String Gift) {
    return GiftStore.createGiftService(locationID, status, time, Gift);
  }

  /**
   * The flags are passed by position, so swapping two booleans still compiles. The order
   * recording, setup, conferencing, streaming, tech must match the store's insert.
   */
  public static int createAudioVisualService(
      String approvedBy,
      String assignee,
      String locationID,
      String status,
      Timestamp time,
      String deviceType,
      Timestamp eventTime,
      String requestType,
      boolean recording,
      boolean setup,
      boolean conferencing,
      boolean streaming,
      boolean tech) {

    return AudioVisualService.createAudioVisualService(
        approvedBy,
        assignee,
        locationID,
        status,
        time,
        deviceType,
        eventTime,
        requestType,
        recording,
        setup,
        conferencing,
        streaming,
        tech);
  }

  /**
   * Sets assignee and approver on request sID in the current type's table, and does nothing for an
   * unmatched type. Audio-visual is "AudioVisualRequest", as in getService.
   */
  public static void updateApproved(int sID, String assignee, String approvedBy) {
    // InternalTransport has no branch in this chain; its approval goes through
    // updateInternalTransport, which also takes a status.
    if (type.equalsIgnoreCase("SecurityRequest")) {
      SecurityService.updateSecurityApproved(sID, assignee, approvedBy);
    } else if (type.equalsIgnoreCase("CleaningRequest")) {
      CleaningService.updateCleaningApproved(sID, assignee, approvedBy);
    } else if (type.equalsIgnoreCase("ReligiousService")) {
      ReligiousService.updateServiceApproved(sID, assignee, approvedBy);
    } else if (type.equalsIgnoreCase("MedicineService")) {
      MedicineService.updateMedicineApproved(sID, assignee, approvedBy);
    } else if (type.equalsIgnoreCase("MaintenanceService")) {
      MaintenanceService.updateMaintenanceApproved(sID, assignee, approvedBy);
    } else if (type.equalsIgnoreCase("InterpreterService")) {
      InterpreterService.updateServiceApproved(sID, assignee, approvedBy);
    } else if (type.equalsIgnoreCase("InformationTechnology")) {
      InformationTechnology.updateInformationTechnologyApproved(sID, assignee, approvedBy);
    } else if (type.equalsIgnoreCase("GiftStore")) {
      GiftStore.updateServiceApproved(sID, assignee, approvedBy);
    } else if (type.equalsIgnoreCase("AudioVisualRequest")) {
      AudioVisualService.updateAudioVisualApproved(sID, assignee, approvedBy);
    }
  }

  /**
   * Not gated by type. Returns whatever InternalTransport.updateInternalTransport returns.
   */
  public static int updateInternalTransport(
      int requestID, String approvedBy, String assignee, String status) {
    return InternalTransport.updateInternalTransport(requestID, approvedBy, assignee, status);
  }

  /**
   * Edits the Nodes row whose NodeID equals locationID, not an audio-visual request row.
   * whatToUpdate names a Nodes column, matched case-insensitively; an unknown name only prints a
   * message.
   */
  public static void updateAudioVisualRequest(String locationID, String whatToUpdate, String value) {
    AudioVisualService.updateAudioVisualRequest(locationID, whatToUpdate, value);
  }

  /**
   * Each listing below answers only when the type matches. A mismatch prints "wrong type" and
   * returns null, whereas the shown services return an empty map when the table has no rows, so
   * callers can tell the two apart.
   */
  public static HashMap<String, CleaningService> getAllCleaningServices() {
    if (type.equalsIgnoreCase("CleaningRequest")) {
      return CleaningService.getAllCleaningServices();
    } else System.out.println("wrong type");
    return null;
  }

  public static HashMap<String, SecurityService> getAllSecurityServices() {
    if (type.equalsIgnoreCase("SecurityRequest")) {
      return SecurityService.getAllSecurityServices();
    } else System.out.println("wrong type");
    return null;
  }

  public static HashMap<String, ReligiousService> getAllReligiousServices() {
    if (type.equalsIgnoreCase("ReligiousService")) {
      return ReligiousService.getAllReligiousServices();
    } else System.out.println("wrong type");
    return null;
  }

  public static HashMap<String, MedicineService> getAllMedicineServices() {
    if (type.equalsIgnoreCase("MedicineService")) {
      return MedicineService.getAllMedicineServices();
    } else System.out.println("wrong type");
    return null;
  }

  public static HashMap<String, MaintenanceService> getAllMaintenanceServices() {
    if (type.equalsIgnoreCase("MaintenanceService")) {
      return MaintenanceService.getAllMaintenanceServices();
    } else System.out.println("wrong type");
    return null;
  }

  public static HashMap<String, InterpreterService> getAllInterpreterServices() {
    if (type.equalsIgnoreCase("InterpreterService")) {
      return InterpreterService.getAllInterpreterServices();
    } else System.out.println("wrong type");
    return null;
  }

  public static HashMap<String, InternalTransport> getAllInternalTransports() {
    if (type.equalsIgnoreCase("InternalTransport")) {
      return InternalTransport.getAllInternalTransports();
    } else System.out.println("wrong type");
    return null;
  }

  public static HashMap<String, InformationTechnology> getAllInformationTechnology() {
    if (type.equalsIgnoreCase("InformationTechnology")) {
      return InformationTechnology.getAllInformationTechnology();
    } else System.out.println("wrong type");
    return null;
  }

  public static HashMap<String, GiftStore> getAllGiftStoreServices() {
    if (type.equalsIgnoreCase("GiftStore")) {
      return GiftStore.getAllGiftStoreServices();
    } else System.out.println("wrong type");
    return null;
  }

  /**
   * The service method's name is singular, getAllAudioVisualService, unlike this wrapper.
   */
  public static HashMap<String, AudioVisualService> getAllAudioVisualServices() {
    if (type.equalsIgnoreCase("AudioVisualRequest")) {
      return AudioVisualService.getAllAudioVisualService();
    } else System.out.println("wrong type");
    return null;
  }
}
