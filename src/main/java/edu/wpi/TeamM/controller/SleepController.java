/*
 * Runs the sleep screen: on load it resets the ultrasonic state, starts a clock that updates the
 * label, and waits for mouse movement over the black screen. Any movement calls wakeUp, which
 * sends the ultrasonic wake-up signal and then loads the main screen view.
 */
package edu.wpi.TeamM.controller;

import edu.wpi.TeamM.Mapp;
import edu.wpi.TeamM.ultrasonic.Ultrasonic;
import edu.wpi.TeamM.userinterface.Clock;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class SleepController implements Initializable {

  @FXML private VBox blackScreen;
  @FXML private Label clockLabel;

  @Override
  public void initialize(URL location, ResourceBundle resources) {
    Ultrasonic.resetUltrasonic();
    Clock clock = new Clock();
    clock.clockUpdater(clockLabel);
    blackScreen.setOnMouseMoved(e -> wakeUp());
  }

  private void wakeUp() {
    Ultrasonic.UltraWakeUp();

    Mapp.loadFXMLHelper("views/MainScreen.fxml");
  }
}
