/*
 * Controller for an FXML search box that routes the search button, the field's search event and
 * the cross-button click to one optional dispatcher, and exposes the field's text and size
 * properties. FXML injects searchTextField and searchButton before initialize runs, and initialize
 * fails fast if the button is missing. Every path ends in dispatch, which forwards a
 * SearchTextFieldEvent carrying the current text, or a no-argument event for the cross button.
 */
package com.caltelix.logiweb.common.ui.fx;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.DoubleProperty;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.input.MouseEvent;

public class SearchTextBoxController implements Initializable {

    @FXML
    private SearchTextField searchTextField;
    @FXML
    private Button searchButton;
    private SearchTextFieldEventDispatcher searchTextFieldEventDispatcher;

    public SearchTextBoxController() {
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // Fails here rather than later on a null button when the FXML did not inject it.
        if (searchButton == null) {
            throw new IllegalStateException("Button control has not been created...");
        }
        // The label is bound to the translated "Search" text, yet only the graphic is displayed.
        searchButton.textProperty().bind(new TranslatableStringProperty("Search"));

        searchButton.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        searchButton.setOnMouseClicked(new EventHandler<MouseEvent>() {

            @Override
            public void handle(MouseEvent event) {
                // Sends whatever text the field holds at the moment of the click, which may be
                // empty.
                dispatch(new SearchTextFieldEvent(searchTextField.getText()));
            }
        });
    }

    public SearchTextFieldEventDispatcher getSearchTextFieldEventDispatcher() {
        return searchTextFieldEventDispatcher;
    }

    public void setSearchTextFieldEventDispatcher(SearchTextFieldEventDispatcher searchTextFieldEventDispatcher) {
        this.searchTextFieldEventDispatcher = searchTextFieldEventDispatcher;
    }

    @FXML
    private void handleSearchTextFieldCrossButtonOnMouseClicked(MouseEvent mouseEvent) {
        dispatch(new SearchTextFieldEvent());
    }

    private void dispatch(SearchTextFieldEvent searchTextFieldEvent) {
        // Events are dropped until a dispatcher is set.
        if (searchTextFieldEventDispatcher != null) {

            searchTextFieldEventDispatcher.dispatch(searchTextFieldEvent);
        }
    }

    public void setText(String text) {
        searchTextField.setText(text);
    }

    public String getText() {
        return searchTextField.getText();
    }

    @FXML
    private void handleSearchTextFieldSearchEvent(SearchTextFieldEvent searchTextFieldEvent) {
        dispatch(searchTextFieldEvent);
    }

    /**
     * These return the field's live properties, so setting or binding them resizes the field
     * itself.
     */
    public DoubleProperty searchTextFieldPrefWidthProperty() {
        return searchTextField.prefWidthProperty();
    }

    public DoubleProperty searchTextFieldPrefHeightProperty() {
        return searchTextField.prefHeightProperty();

    }

    public DoubleProperty searchTextFieldMinHeightProperty() {
        return searchTextField.minHeightProperty();

    }

    public DoubleProperty searchTextFieldMinWidthProperty() {
        return searchTextField.minWidthProperty();

    }

    public DoubleProperty searchTextFieldMaxHeightProperty() {
        return searchTextField.maxHeightProperty();

    }

    public DoubleProperty searchTextFieldMaxWidthProperty() {
        return searchTextField.maxWidthProperty();
    }

    /**
     * Receives every event this controller emits and is set through
     * setSearchTextFieldEventDispatcher.
     */
    public static interface SearchTextFieldEventDispatcher {

        void dispatch(SearchTextFieldEvent searchTextFieldEvent);
    }
}
