package com.caltelix.map;

import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.locate.CountryOut;
import com.zenriro.logiweb.api.locate.LocationOut;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.JProgressIndicator;
import com.caltelix.logiweb.common.ui.fx.JSearchTextBox;
import com.caltelix.logiweb.common.ui.fx.SearchTextFieldEvent;
import com.caltelix.logiweb.common.ui.fx.SearchTextFieldEventListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.util.Callback;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Address search panel with a country filter. Selections in the result list are passed on as this
 * panel's own action events.
 */
public class SearchAddressPanel extends AbstractSearchPanel implements ActionListener {

	private Api api;
	private List<CountryOut> availableCountries;
	
	private String searchString = "";
	JComboBoxPane<CountryOut> countryChooser;
	private JPanel progressIndicatorPanel;
	private JProgressIndicator progress;
	private JSearchTextBox search;
	private AddressSearchResultPanel searchResult;
	
	public SearchAddressPanel(String titlekey, Api api) {
		this.titleKey = titlekey;
		this.api = api;
		init();
		System.out.println(this.getClass().getCanonicalName()+" created");
	}

	@Override
	public JPanel createContent() {
		JPanel content = new JPanel();
		content.setBackground(Color.white);
		content.setLayout(new GridBagLayout());
		
		GridBagConstraints gCons = new GridBagConstraints();
		gCons.fill = GridBagConstraints.HORIZONTAL;
		gCons.weightx = 1.0;
		gCons.weighty = 0.0;
		gCons.gridx = 0;
		gCons.insets = new Insets(10,10,10,10);
		
		search = new JSearchTextBox(); 
		
		search.setPreferredSize(new Dimension(300,23));
		search.setMaximumSize(new Dimension(1000,23));
		search.setMinimumSize(new Dimension(100,23));
		
		search.addSearchTextFieldEventListener(new SearchTextFieldEventListener(){
			@Override
			public void handleSearchTextFieldEvent(SearchTextFieldEvent event) {
					System.out.println(event.getText());
					searchString = event.getText();
					// The command is the title plus "_search". Listeners read the text through
					// getSearchString, because the event carries only the command.
					fireActionEvent(SearchAddressPanel.this, ActionEvent.ACTION_PERFORMED, getTitle()+"_search");
			}
		});
		
		content.add(search, gCons);
		
		// Must run before countryChooser is built, because the combobox is created from
		// availableCountries. If loading fails, the list is empty rather than null.
		refresh();

		// Both callbacks show the country denotation, and a null item maps to a null property.
		countryChooser = new JComboBoxPane<CountryOut>(availableCountries, new Callback<CountryOut, StringProperty>() {
			@Override
			public StringProperty call(CountryOut param) {
				return param != null ? new SimpleStringProperty(param.getDenotation()) : null;
			}
		}, new Callback<CountryOut, StringProperty>() {
			@Override
			public StringProperty call(CountryOut param) {
				return param != null ? new SimpleStringProperty(param.getDenotation()) : null;
			}
		});
		// May be null when no country has the code "D"; the combobox then starts without a
		// selection.
		countryChooser.setSelectedItem( getDefaultSelection() );
		countryChooser.setMaximumSize(new Dimension(325, 23));
		countryChooser.setMinimumSize(new Dimension(325, 23));
		countryChooser.setPreferredSize(new Dimension(325, 23));
		countryChooser.setPrefPopupWidth(295D);

		gCons.insets = new Insets(2, 10, 2, 10);
        content.add(countryChooser, gCons);
		
		progressIndicatorPanel = new TransparentPanel();
		progressIndicatorPanel.setBackground(Color.white);
		progressIndicatorPanel.setLayout(new BorderLayout());
		progressIndicatorPanel.setPreferredSize(new Dimension(100, 100));
		progressIndicatorPanel.setMinimumSize(new Dimension(100, 100));
		progressIndicatorPanel.setVisible(false);
		
		content.add(progressIndicatorPanel,gCons);
		
		progress = new JProgressIndicator(true, "com/caltelix/map/progressindicator_sidebar.css");
		// The progress root can be null, so the white background is applied only when it exists.
		if(progress.getRoot() != null) {
			Platform.runLater(() -> progress.getRoot().setStyle("-fx-background-color: white;"));
		}
		progress.setMinimumSize(new Dimension(60,60));
		progress.setPreferredSize(new Dimension(60,60));
		progressIndicatorPanel.add(progress,BorderLayout.CENTER);
		
		gCons.fill = GridBagConstraints.BOTH;
		gCons.weightx = 1.0;
		gCons.weighty = 1.0;
		gCons.insets = new Insets(0,0,0,0);
		
		searchResult = new AddressSearchResultPanel();
		// By default this panel is the selection listener and re-fires selections through
		// actionPerformed. registerResultSelectionListener calls the same setter.
		searchResult.setSelectionListener(this);
		content.add(searchResult, gCons);
		
		return content;
	}

	/**
	 * Returns null when no country is selected. The initial selection from getDefaultSelection can be null.
	 */
	public String getSearchCountryCode() {
		CountryOut selected = countryChooser.getSelectedItem();
		return selected != null ? selected.getCode() : null;
	}
	
	/**
	 * Sets the panel in a busy state showing some kind of progressing.
	 * When the panel is set to idle the progress indication will be hidden again.
	 * {@link #setIdle()}.
	 */
	public void setBusy() {
		// Unlike setIdle, this changes visibility directly on the calling thread instead of
		// through invokeLater.
		progressIndicatorPanel.setVisible(true);
	}
	
	/**
	 * Sets the provided places as result at the panel. 
	 * @param locations The locations which need to be set as result at the panel.
	 */
	public void setResult(final LocationOut[] locations) {
		// Deferred to the event dispatch thread so it can be called from a search worker thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				searchResult.clear();
				searchResult.addAddresses(locations);
			}
		});
	}
	
	/**
	 * Sets the provided addresses as result at the panel.
	 * @param locations The addresses which need to be set as result at the panel.
	 * @param foundAddresses a flag determining whether the provided addresses are results of a target address search or not.   
	 */
	public void setResult(final LocationOut[] locations, final boolean foundAddresses) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				searchResult.clear();
		        // Icons are disabled and the found-address flag is set only while these rows are
		        // added. Both are reset afterwards so later result lists render normally, so the
		        // order of these calls matters.
		        searchResult.setIconsEnabled(false);
		        searchResult.setFoundAddresses(foundAddresses);
		        searchResult.setFoundAddressesLabel();
				searchResult.addAddresses(locations);
				searchResult.setIconsEnabled(true);
				searchResult.setFoundAddresses(false);
			}
		});
	}
	
	/**
	 * Sets the internal panel in state idle. 
	 * This will hide all progress indication when set to busy state before.
	 * {@link #setBusy()}.
	 */
	public void setIdle() {
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				progressIndicatorPanel.setVisible(false);
				invalidate();
				repaint();
			}
		});
	}
	
	/**
	 * Gets the search string currently value of the textbox is set to.
	 * @return the search string currently set at the textbox.
	 */
	public String getSearchString() {
		// Holds the text of the last search event, not the live box content. It is "" before any
		// search, and resetContent does not clear it.
		return searchString;
	}
	
	/**
	 * Loads the available countries from the backend if none are loaded yet.
	 */
	public void refresh() {
		// The refresh method will be called at creation
		// time to get the data initialized, so create it
		// when there was no creation before. 
		if( (availableCountries == null) || availableCountries.isEmpty() ) {
			CountryOut[] availableCountriesAr;
			try {
				// On a repeated call the list exists but is empty, so the loaded countries are
				// appended and also pushed into an existing combobox.
				availableCountriesAr = api.getLocateApi().getCountry();
				
				if(availableCountries != null) {
					availableCountries.addAll(Arrays.asList(availableCountriesAr));
					if(countryChooser != null) {
						countryChooser.addItems(availableCountries);
					}
				} else {
					availableCountries = new ArrayList<CountryOut>(Arrays.asList(availableCountriesAr));
				}
			} catch (ApiException e) {
				// The list is left empty rather than null, so the next refresh call tries the
				// backend again.
				e.printStackTrace();
				if(availableCountries==null) {
					availableCountries = new ArrayList<CountryOut>();
				}
			}
		}
	}
	
	/**
	 * Selects a country as element from the provided list of available countries as default value to show which can be selected from the countries combobox.
	 * Currently the first element from the list of available countries matching the code {D} will be selected against the list of available countries.
	 * @return a fixed country object out of the list of available countries or null if no country could be identified.
	 */
	public CountryOut getDefaultSelection() {
		CountryOut selected = null;
		if(availableCountries != null && !availableCountries.isEmpty()) {
			for(CountryOut country : availableCountries) {
				// The first country with code "D" wins; later duplicates are ignored.
				if("D".equals(country.getCode())) {
					selected = country;
					break;
				}				
			}
		}
		return selected;
	}

	/**
	 * Registers an action listener to get informed if some address at the result panel of the controller has been selected.
	 * @param al the actionListener responsible to handle events of this panel.
	 */
	public void registerResultSelectionListener(ActionListener al) {
		searchResult.setSelectionListener(al);
	}

	/**
	 * Unregisters an action listener for receiving notifications of an address being selected out of the result panel of this controller.
	 */
	public void unregisterResultSelectionListener() {
		searchResult.setSelectionListener(null);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Re-fires with the original source, id and command, so listeners see the result panel's
		// event unchanged.
		fireActionEvent(e.getSource(), e.getID(), e.getActionCommand());
	}
	
	public void clearResults() {
		searchResult.clear();
	}

	@Override
	public void resetContent() {
		clearResults();
		search.setText(null);
	}
}
