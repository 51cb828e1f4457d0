/*
 * Runs a single screen with a fragment container and five tab buttons (beacon, locations, history,
 * settings, log), and switches tabs through replace transactions pushed on the back stack.
 * Incoming intents carry beacon and content ids, which are looked up in the shared DataModel. The
 * matching content either opens at once or is offered through a popup label. HTML and video
 * content open in fragments, and text messages open in a dialog. History browsing is tracked in
 * currentHistoryCategory and currentHistoryContent, so returning to the history tab reopens the
 * deepest open level, and the left navigation button steps back out. Showing content records it in
 * history, cancels notification 0 and submits a loyalty increment.
 */
package be.zaldara.beaconapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import be.zaldara.beaconapp.beacon.BeaconFragment;
import be.zaldara.beaconapp.beacon.BeaconInteractionData;
import be.zaldara.beaconapp.beacon.Content;
import be.zaldara.beaconapp.beacon.ZaldaraBeacon;
import be.zaldara.beaconapp.beacon.NoContentFragment;
import be.zaldara.beaconapp.beacon.html.HtmlContent;
import be.zaldara.beaconapp.beacon.html.HtmlContentFragment;
import be.zaldara.beaconapp.beacon.text.TextMessageContent;
import be.zaldara.beaconapp.beacon.text.TextMessageFragment;
import be.zaldara.beaconapp.beacon.video.VideoContent;
import be.zaldara.beaconapp.beacon.video.VideoContentFragment;
import be.zaldara.beaconapp.history.HistoryCategoriesFragment;
import be.zaldara.beaconapp.history.HistoryCategory;
import be.zaldara.beaconapp.history.HistoryContent;
import be.zaldara.beaconapp.history.HistoryContentsFragment;
import be.zaldara.beaconapp.location.LocationsFragment;
import be.zaldara.beaconapp.log.LogFragment;
import be.zaldara.beaconapp.loyalty.IncrementUserLoyalty;
import be.zaldara.beaconapp.settings.SettingsFragment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TabbedNavigationActivity extends Activity {

    /**
     * Shared model used for beacon lookup by id, for the showing-content beacon and its visibility
     * flag, for history and for the device id sent with loyalty data.
     */
    private final DataModel dataModel = DataModel.get();

	/**
	 * The fragment shown in the container; compared by identity in switchTab.
	 */
	private Fragment currentTab;
    
    /**
     * Back button in the top bar. switchTab hides it on every call, and the history navigation
     * methods show it again after switching, each with a listener that steps one level out.
     */
    private ImageButton leftNavigationButton;

    /**
     * Created once in onCreate and reused. switchTab may swap in an instance that the
     * FragmentManager already holds under the same simple class name tag.
     */
    private NoContentFragment noContentFragment;
    private HtmlContentFragment htmlContentFragment;
    private TextMessageFragment textMessageFragment;
    private VideoContentFragment videoContentFragment;
    private LocationsFragment locationsFragment;
    private HistoryCategoriesFragment historyCategoriesFragment;
    private HistoryContentsFragment historyContentsFragment;
    private SettingsFragment settingsFragment;
    private LogFragment logFragment;
    
    /**
     * Category open in the history tab. While it is non-null, switching to the history tab jumps
     * into its contents list, and new beacon content goes to the popup label instead of opening.
     */
    private HistoryCategory currentHistoryCategory;
    /*
     * Kept so the history tab can return to the content that was open
     */
    private HistoryContent currentHistoryContent;
    
    /**
     * Non-null while a text message dialog is open. It prevents a second dialog and stops text
     * history content from opening. The dialog's OK handler resets it.
     */
    private AlertDialog textMessageDialog;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The system restores no tabs: their fragments take this activity in their constructors and
		// hold content that is not saved. The tabs below are made anew, and the beacon tab opens.
		super.onCreate(null);
		setContentView(R.layout.tabbed_navigation);

		this.leftNavigationButton = (ImageButton) findViewById(R.id.leftNavigationButton);

		noContentFragment = new NoContentFragment(this);
		htmlContentFragment = new HtmlContentFragment();
		textMessageFragment = new TextMessageFragment();
		videoContentFragment = new VideoContentFragment();
		locationsFragment = new LocationsFragment(this);
		historyCategoriesFragment = new HistoryCategoriesFragment(this);
		historyContentsFragment = new HistoryContentsFragment(this);
		settingsFragment = new SettingsFragment(this);
		logFragment = new LogFragment();
		// Back pops a tab change, so the tab shown again becomes the current tab.
		getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				currentTab = getFragmentManager().findFragmentById(R.id.fragmentContainer);
			}
		});

        findViewById(R.id.beaconTabButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(noContentFragment);
            }
        });
        findViewById(R.id.locationsTabButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(locationsFragment);
            }
        });
        findViewById(R.id.historyTabButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(historyCategoriesFragment);
            }
        });
        findViewById(R.id.settingsTabButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(settingsFragment);
            }
        });
        findViewById(R.id.logTabButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(logFragment);
            }
        });
        
        // The beacon tab is set first, so currentTab is already assigned when onNewIntent checks
        // it.
        switchTab(noContentFragment);
        /*
         * The starting intent may carry beacon content to show
         */
        onNewIntent(getIntent());
	}

    @Override
    protected void onNewIntent (Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // INVALID_ID marks a missing extra. Both ids are needed to look up content.
            long beaconId = intent.getLongExtra(Constants.BEACON_ID_INTENT_DATA_KEY, Constants.INVALID_ID);
            long contentId = intent.getLongExtra(Constants.CONTENT_ID_INTENT_DATA_KEY, Constants.INVALID_ID);
            boolean forceView = intent.getBooleanExtra(Constants.FORCE_CONTENT_VIEW_INTENT_DATA_KEY, false);
            if (beaconId != Constants.INVALID_ID && contentId != Constants.INVALID_ID) {
                ZaldaraBeacon beacon = this.dataModel.getBeaconById(beaconId);
                // The content id must still match the beacon's current content, so a beacon whose
                // content changed counts as not found. contentId is boxed to Long for equals.
                if (beacon != null && beacon.getContent().getId().equals(contentId)) {
			        dataModel.setShowingContentBeacon(beacon);
                    // forceView opens the content straight away and skips the popup decision in
                    // presentBeaconContentOrPopup.
                    if (forceView) {
                        showContentFragment(beacon);
                    } else {
                        // An earlier popup label is hidden before presentBeaconContentOrPopup
                        // decides again.
                        findViewById(R.id.seeNewContentView).setVisibility(View.GONE);
    			        presentBeaconContentOrPopup(beacon);
                    }
                } else {
                    /*
                     * The requested beacon content is no longer available, signal it by showing a dialog
                     */
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.contentNotFound));
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.ok), null);
                	builder.create().show();
                }
            } else {
            	// An intent without both ids resets a beacon content tab to the empty beacon tab.
            	// Other tabs stay as they are.
            	if (currentTab instanceof BeaconFragment) {
            		switchTab(noContentFragment);
            	}
            }
        }
    }
    
	/**
	 * Non-beacon tabs clear the showing-content visibility flag. A tab that is already current is
	 * not added again, but the history redirect and title bar setup below still run.
	 */
	private void switchTab(Fragment tab) {
		if (!(tab instanceof BeaconFragment)) {
		    dataModel.setShowingContentBeaconVisible(false);
		}
		leftNavigationButton.setVisibility(View.GONE);
		if (tab != currentTab) {
	        FragmentManager fragmentManager = getFragmentManager();
	        // The tag is the simple class name, so the manager keeps at most one instance per
	        // fragment class reachable by tag.
	        Fragment taggedTab = fragmentManager.findFragmentByTag(tab.getClass().getSimpleName());
	        if (taggedTab != null) {
	        	tab = taggedTab;
	        }
	        FragmentTransaction transaction = fragmentManager.beginTransaction();
	        transaction.replace(R.id.fragmentContainer, tab, tab.getClass().getSimpleName());
	        // Each change is pushed to the back stack. Back then pops it, and the listener in
	        // onCreate resets currentTab.
	        transaction.addToBackStack(null);
	        transaction.commit();
			// Assigned right after commit, which runs later, so identity checks see the new tab at
			// once.
			currentTab = tab;
		}
        // The history tab redirects to the open content, or else to the open category. Those calls
        // switch tabs and set up the bar themselves, so this call returns early. The categories
        // list was already committed above, so the redirect pushes a second back stack entry.
        if (tab instanceof HistoryCategoriesFragment) {
        	if (currentHistoryContent != null) {
        		navigateIntoHistoryContent(currentHistoryContent);
        		return;
        	} else if (currentHistoryCategory != null) {
        		navigateIntoHistoryCategory(currentHistoryCategory);
        		return;
        	}
        }
        if (tab instanceof BeaconFragment) {
        	findViewById(R.id.seeNewContentView).setVisibility(View.GONE);
        }
    	final View navigationBar = findViewById(R.id.topNavigationBar);
        // The top bar shows only for NavigationContent tabs. A non-blank image URL is downloaded;
        // otherwise the text title is used. For example, a URL of "  " trims to empty and gives
        // the text title.
        if (tab instanceof NavigationContent) {
        	final NavigationContent content = ((NavigationContent) tab);
        	final TextView textView = (TextView) findViewById(R.id.titleTextView);
        	final ImageView imageView = (ImageView) findViewById(R.id.titleImageView);
        	navigationBar.setVisibility(View.VISIBLE);
        	textView.setVisibility(View.GONE);
        	imageView.setVisibility(View.GONE);
        	if (content.getNavigationTitleImageUrl() != null && content.getNavigationTitleImageUrl().trim().length() > 0) {
        		// The Handler is created here on the main thread, so the posted runnable can touch
        		// the title views.
        		final Handler handler = new Handler();
        		new AsyncTask() {
					@Override
					protected Object doInBackground(Object... params) {
						try {
							URL imageUrl = new URL(content.getNavigationTitleImageUrl());
							InputStream inputStream = imageUrl.openStream();
							final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
							inputStream.close();
							handler.post(new Runnable() {
								@Override
								public void run() {
									// A later tab change owns the title bar; its image is not replaced.
									if (content == currentTab) {
										imageView.setImageBitmap(bitmap);
										imageView.setVisibility(View.VISIBLE);
									}
								}
							});
						} catch (IOException e) {
							// When the download fails, both title views stay hidden, leaving the
							// bar without a title.
							e.printStackTrace();
						}
						return null;
					}
        		}.execute();
        	} else {
            	textView.setText(content.getNavigationTitle());
            	textView.setVisibility(View.VISIBLE);
        	}
        } else {
        	navigationBar.setVisibility(View.GONE);
        }
    }

    /**
     * Precedence makes the condition read: (not on a beacon tab AND not a text message) OR any
     * history level open. HTML content on the locations tab gets the popup. A text message on the
     * locations tab opens directly as a dialog. Any content on a beacon tab gets the popup if a
     * history category is set.
     */
    private void presentBeaconContentOrPopup(final ZaldaraBeacon beacon) {
        final View seeNewContentView = findViewById(R.id.seeNewContentView);

        if (beacon == null) {
            seeNewContentView.setVisibility(View.GONE);
            return;
        }
        final Content content = beacon.getContent();
        
        if (!(currentTab instanceof BeaconFragment) && !(content instanceof TextMessageContent) || currentHistoryCategory != null || currentHistoryContent != null) {
            // Show popup label
            final Button seeContentButton = (Button) seeNewContentView.findViewById(R.id.seeNewContentButton);
            // The label shows the content's message, and tapping it opens the content through
            // showContentFragment.
            seeContentButton.setText(content.getMessage());
            seeContentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seeNewContentView.setVisibility(View.GONE);
                    showContentFragment(beacon);
                }
            });
    
            Button ignoreContentButton = (Button) seeNewContentView.findViewById(R.id.ignoreNewContentButton);
            ignoreContentButton.setText("X");
            ignoreContentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seeNewContentView.setVisibility(View.GONE);
                }
            });
            seeNewContentView.setVisibility(View.VISIBLE);
            // The flag stays true while the label is offered, and a later switchTab to a
            // non-beacon tab clears it.
            dataModel.setShowingContentBeaconVisible(true);
        } else {
            seeNewContentView.setVisibility(View.GONE);
            showContentFragment(beacon);
        }
    }

    /**
     * HTML and video set their content on the reused fragment and switch to it. A text message
     * opens a dialog instead. For every non-null beacon, the visibility flag, history record and
     * loyalty submission below run, even when no view opens.
     */
    private void showContentFragment(ZaldaraBeacon beacon) {
        if (beacon == null) {
            return;
        }
        final Content content = beacon.getContent();
        if (content instanceof HtmlContent) {
        	htmlContentFragment.setContent((HtmlContent) content);
        	switchTab(htmlContentFragment);
        	hideNotificationForContent(content);
        } else if (content instanceof VideoContent) {
        	videoContentFragment.setContent((VideoContent) content);
        	switchTab(videoContentFragment);
        	hideNotificationForContent(content);
        } else if (content instanceof TextMessageContent) {
        	// A text message that arrives while a dialog is open is dropped. The steps after this
        	// block still run for it.
        	if (textMessageDialog == null) {
            	/*
            	 * Show a dialog with the text message in it
            	 */
            	final TextMessageContent messageContent = (TextMessageContent) content;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(messageContent.getMessage());
                builder.setCancelable(false);
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	// Clearing the field lets the next text message open its own dialog.
                    	textMessageDialog = null;
	                    dataModel.setShowingContentBeaconVisible(false);
	                    hideNotificationForContent(content);
                    }
                });
                textMessageDialog = builder.create();
                textMessageDialog.show();
        	}
        }
        
        dataModel.setShowingContentBeaconVisible(true);

        // Increment user loyalty
        final BeaconInteractionData beaconInteractionData = new BeaconInteractionData();
        beaconInteractionData.setBeaconId(beacon.getId());
        beaconInteractionData.setContentId(content.getId());
        beaconInteractionData.setUserDeviceUdid(dataModel.getDeviceUdid());
        // The timestamp is local time with a numeric zone offset such as +0100, taken when the
        // content is shown.
        beaconInteractionData.setTimestamp(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date()));
        // The history access is recorded at once on this thread. The loyalty request runs later
        // through the application's task submission.
        dataModel.getHistory().recordContentAccess(content);
        BeaconApplication.submitTask(new Runnable() {
            @Override
            public void run() {
                new IncrementUserLoyalty(TabbedNavigationActivity.this).execute(beaconInteractionData);
            }
        });
    }

    private void hideNotificationForContent(Content content) {
        // When user saw a piece of beacon content, the notification should be removed
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The content argument is not used, and notification id 0 is cancelled for every content.
        notificationManager.cancel(0);
    }

    /**
     * The category is stored before switching, so later history tab visits come back here. The
     * button is shown after switchTab because switchTab always hides it.
     */
    public void navigateIntoHistoryCategory(final HistoryCategory category) {
    	currentHistoryCategory = category;
		historyContentsFragment.setHistoryCategory(category);
    	switchTab(historyContentsFragment);
    	leftNavigationButton.setVisibility(View.VISIBLE);
    	leftNavigationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	navigateOutOfHistoryCategory(category);
			}
    	});
    }
    
    public void navigateOutOfHistoryCategory(HistoryCategory category) {
    	currentHistoryCategory = null;
    	// The category is cleared first, so switchTab shows the categories list instead of
    	// redirecting back into the category.
    	switchTab(historyCategoriesFragment);
    }
    
    public void navigateIntoHistoryContent(final HistoryContent historyContent) {
    	// The content is stored before its type is checked. A text message blocked by an open
    	// dialog, or an unknown content type, leaves it set without switching tabs.
    	currentHistoryContent = historyContent;
    	Content content = historyContent.getContent();
        if (content instanceof HtmlContent) {
        	htmlContentFragment.setContent((HtmlContent) content);
        	switchTab(htmlContentFragment);
        } else if (content instanceof VideoContent) {
        	videoContentFragment.setContent((VideoContent) content);
        	switchTab(videoContentFragment);
        } else if (content instanceof TextMessageContent) {
            if (textMessageDialog != null) {
            	return;
            }
        	// The fragment title comes from the content's name, not the navigation title used
        	// elsewhere.
        	textMessageFragment.setTitle(historyContent.getContent().getName());
        	textMessageFragment.setContent((TextMessageContent) content);
        	switchTab(textMessageFragment);
        } else {
            return;
        }
    	leftNavigationButton.setVisibility(View.VISIBLE);
    	leftNavigationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	navigateOutOfHistoryContent(historyContent);
			}
    	});
    }
    
    public void navigateOutOfHistoryContent(HistoryContent historyContent) {
    	currentHistoryContent = null;
    	// This returns to the category that was open before the content, which is still held in
    	// currentHistoryCategory.
    	navigateIntoHistoryCategory(currentHistoryCategory);
    }
    
}
