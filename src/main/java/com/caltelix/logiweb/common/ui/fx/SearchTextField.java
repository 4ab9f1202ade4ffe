/*
 * Text field with a custom skin that adds a cross button. Pressing Enter builds a
 * SearchTextFieldEvent from the current text for the search handler, and clicking the cross clears
 * the text and then calls the cross handler. Both handlers are optional and stored as raw types.
 */
package com.caltelix.logiweb.common.ui.fx;

import javafx.event.EventHandler;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Font;

public class SearchTextField extends TextField {

    /**
     * Created as a field initializer, so the skin and its cross button exist before the
     * constructor body attaches handlers to them.
     */
    SearchTextFieldSkin searchTextFieldSkin = new SearchTextFieldSkin(this);
    private EventHandler searchEventHandler = null;
    private EventHandler crossButtonEventHandler = null;
    /**
     * Lets the anonymous handlers reach the field, since this inside them refers to the handler.
     */
    private final SearchTextField searchTextField = this;

    public SearchTextField() {
        super();
        setSkin(searchTextFieldSkin);
        // The prompt reads the translated "search" followed by " ...".
        promptTextProperty().bind(new TranslatableStringProperty("search").concat(" ..."));

        setOnKeyReleased(new EventHandler<KeyEvent>() {

            @Override
            public void handle(KeyEvent event) {
                // Every key release is consumed, not only Enter.
                event.consume();
                if (event.getCode() == KeyCode.ENTER) {
                    final SearchTextFieldEvent e = new SearchTextFieldEvent(searchTextField.getText());
                    // Handlers are read at event time, so they may be set after construction.
                    if (searchEventHandler != null) {
                        searchEventHandler.handle(e);

                    }

                }
            }
        });

        searchTextFieldSkin.getCrossButton().setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // The text is cleared before the handler runs, so the handler sees an empty field.
                searchTextField.setText("");
                if (crossButtonEventHandler != null) {
                    crossButtonEventHandler.handle(event);
                }
            }
        });
    }

    // CrossButtonClickedEventHandler
    public void setOnCrossButtonMouseClicked(EventHandler eventHandler) {
        crossButtonEventHandler = eventHandler;
    }

    public EventHandler getOnCrossButtonMouseClicked() {
        return crossButtonEventHandler;
    }

    // SearchEventHandler
    public void setOnSearchEvent(EventHandler eventHandler) {
        searchEventHandler = eventHandler;
    }

    public EventHandler getOnSearchEvent() {
        return searchEventHandler;
    }
}
