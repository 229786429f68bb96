/*
 * Handles the main screen's buttons by loading a view per button through Mapp.loadFXMLHelper. It
 * also keeps an Ultrasonic in a static field that other classes can reach.
 */
package edu.wpi.TeamM.controller;

import edu.wpi.TeamM.Mapp;
import edu.wpi.TeamM.ultrasonic.Ultrasonic;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class MainScreenController implements Initializable {

  /**
   * This is replaced with a new instance on every load of this controller.
   */
  public static Ultrasonic ultra;

  @FXML
  public void initialize() {


  }

  @FXML
  private void loadFirst() {
    Mapp.loadFXMLHelper("views/NodeList.fxml");
  }

  @FXML
  private void loadSecond() {
    Mapp.loadFXMLHelper("views/Second.fxml");
  }

  @FXML
  private void loadThird() {
    Mapp.loadFXMLHelper("views/DownloadCSV.fxml");
  }

  @FXML
  public void loadEditor(ActionEvent actionEvent) {
    Mapp.loadFXMLHelper("views/MapEditor.fxml");

  }

  public void loadFourth(ActionEvent actionEvent) {

  }

  @FXML
  private void loadSleep() {
    Mapp.loadFXMLHelper("views/wait.fxml");
  }

  /**
   * FXMLLoader calls this two-argument form because the class implements Initializable.
   */
  @Override
  public void initialize(URL location, ResourceBundle resources) {
    ultra = new Ultrasonic();
  }
}
