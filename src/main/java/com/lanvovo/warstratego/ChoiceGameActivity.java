package com.lanvovo.warstratego;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.lanvovo.warstratego.database.DatabaseDAO;

import java.io.InputStream;
import java.net.URL;

/**
 * Activite permettant de choisir entre une partie en solo, une partie multijoueurs, ou encore d'aller
 * voir le jeu Space Wars sur le Play Store.
 */
public class ChoiceGameActivity extends FragmentActivity 
							    implements ActionBar.TabListener, GoogleApiClient.ConnectionCallbacks,
							    GoogleApiClient.OnConnectionFailedListener {

	private ViewPager pager;
    private CustomPagerAdapter customPagerAdapter;
    private ActionBar actionBar;
    
    // variable gérant les services google play (jouer à des jeux multijoueur, atteindre les stats,etc.)
	private GoogleApiClient mGoogleApiClient;
	private boolean mResolvingConnectionFailure = false;
	private boolean mSignInClicked = false;
	private boolean mAutoStartSignInflow;

	/**
	 * Request codes must differ from each other and from the 2 used for the game screen, since
	 * onActivityResult tells returns apart by code alone.
	 */
	private static final int RC_SIGN_IN = 9001;			// variable pour la connexion à son compte google play
	private static final int REQUEST_LEADERBOARD= 102;	// variable permettant la redirection sur le google play le tableau des classements
	private static final int REQUEST_ACHIEVEMENTS = 101;// variable pour la redirection vers le google play les succès

	// public car récupérer dans la classe (interne) LoadPicture qui met à jour l'icone du log google play
	public Menu menu;
	public String playerName = "default"; // nom par défaut lorsqu'un joueur n'est pas connecté.
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_game);
		setTitle("WarStratego");
		
		// Changement de la police du titre de la barre d'action : 
		Typeface font = Typeface.createFromAsset(this.getAssets(), this.getResources().getString(R.string.font));
		// The title view belongs to the platform action bar, so its id is looked up by name in the
		// "android" package rather than taken from R.
		int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
		TextView abTextView =(TextView) findViewById(titleId);
		abTextView.setTypeface(font);
		
		// Affichage d'une banière Admob
		AdView mAdView = (AdView) findViewById(R.id.fragmentAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		
	    // lance le service pour la connexion à son compte google play (Jouer à des jeux multijoueurs,réaliser des
	    // succès et apparaitre dans les classements mondiaux)    
	    try{
		    mGoogleApiClient = new GoogleApiClient.Builder(this)
		        .addConnectionCallbacks(this)
		        .addOnConnectionFailedListener(this)
		        .addApi(Plus.API)
		        .addScope(Plus.SCOPE_PLUS_LOGIN)
		        .addApi(Games.API)
		        .addScope(Games.SCOPE_GAMES)
		        .build();
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    
	    DatabaseDAO db = new DatabaseDAO(this);
		db.open();
		// création d'un profil par défaut (non connecté à son compte google play)
		if(db.getProfile("default") == null){
			db.addProfile("default");
		}
			
	    // Récupération du statut de la connexion automatique au compte google play
	    mAutoStartSignInflow = db.isAutoSignIn();
	    db.close();
		
		// Initialisation du menu défilant (pager) contenant les 4 modes de jeu
	    pager = (ViewPager) findViewById(R.id.pager);
        actionBar = getActionBar();
        customPagerAdapter = new CustomPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(customPagerAdapter);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
	    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
        // Tab de l'activité (ici, chaque tab correspondra à un mode de jeu possible)
		ActionBar.Tab tab = actionBar.newTab();
		tab.setIcon(R.drawable.ic_solo);
		tab.setTabListener(this);
		// Selecting the first tab as it is added calls onTabSelected, which moves the pager, so
		// the adapter must already be set. Tab position and page index are used as the same
		// number, so tabs must be added in the adapter's page order.
		actionBar.addTab(tab, true);
		
		tab = actionBar.newTab();
		tab.setIcon(R.drawable.ic_multi);
		tab.setTabListener(this);
		actionBar.addTab(tab);
		
		tab = actionBar.newTab();
		tab.setIcon(R.drawable.ic_wifi);
		tab.setTabListener(this);
		actionBar.addTab(tab);
		
		tab = actionBar.newTab();
		tab.setIcon(R.drawable.ic_bluetooth);
		tab.setTabListener(this);
		actionBar.addTab(tab);
         
		// Gestion du défilement entre les 4 modes de jeu
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            	// Lorsqu'une tab (mode de jeu) est sélectionnée
                actionBar.setSelectedNavigationItem(position);
            }
        });
	}
	
	
	/**
	 * The pager and the tabs update each other. Selecting the page or tab that is already current
	 * does not fire the selection again, which stops the loop.
	 */
	@Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Lorsque la tab est sélectionnée
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    protected void onStart() {
    	super.onStart();
    	// Connexion automatique au compte google play si l'option est activée
    	if(mGoogleApiClient != null && mAutoStartSignInflow){
    		this.mGoogleApiClient.connect();
    	}
        
    }

    @Override
    protected void onDestroy() {
    	// Libère la connexion au compte google play, qui garde l'activité
    	if(mGoogleApiClient != null){
    		mGoogleApiClient.disconnect();
    	}
    	super.onDestroy();
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Création du menu d'option de l'activité
		this.menu = menu;
		getMenuInflater().inflate(R.menu.choice, menu);
		// mise à jour de l'icône d'activation/désactivation de la connexion automatique au compte google play
		// à partir du statut enregistré au préalable dans la bdd
		if(mAutoStartSignInflow)
			this.menu.findItem(R.id.action_auto_sign_in).setIcon(R.drawable.ic_on);
		else
			this.menu.findItem(R.id.action_auto_sign_in).setIcon(R.drawable.ic_off);	
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
			case android.R.id.home:
				// Revenir à la page d'accueil
				finish();
				break;
			case R.id.action_achievements:
				// afficher les succes des joueurs
				if (mGoogleApiClient.isConnected()) {
			        startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),REQUEST_ACHIEVEMENTS);
				} else {
					Toast.makeText(this, this.getResources().getString(R.string.text_not_connected), 2000).show();
				}
				break;
			case R.id.action_leaderboard:
				// Afficher le classement
				if (mGoogleApiClient.isConnected()) {
			        startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), REQUEST_LEADERBOARD);
				} else {
					Toast.makeText(this, this.getResources().getString(R.string.text_not_connected), 2000).show();
				}
				break;
			case R.id.action_rate:
				// Obtenir le package de l'application
				String packageName = this.getPackageName();
				
				// Tente de rediriger dans Google Play sur l'application
				Uri uri = Uri.parse("market://details?id=" + packageName);
				Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
				    startActivity(myAppLinkToMarket);
				} catch (ActivityNotFoundException e) {
				    // Si Google Play n'est pas installé sur l'appareil, redirection sur un navigateur sur Google
				    startActivity(new Intent(Intent.ACTION_VIEW,
				    				Uri.parse("https://play.google.com/store/apps/details?id=com.lanvovo.warstratego")));
				}
				break;
			case R.id.action_spacewars:
				// Package de l'application Space Wars
				String spaceWarsPackageName = "com.lanvovo.warstratego_spacewars";
				
				// Tente de rediriger dans Google Play sur l'application
				Uri urisw = Uri.parse("market://details?id=" + spaceWarsPackageName);
				Intent myAppLinkToMarketsw = new Intent(Intent.ACTION_VIEW, urisw);
				try {
				    startActivity(myAppLinkToMarketsw);
				} catch (ActivityNotFoundException e) {
				    // Si Google Play n'est pas installé sur l'appareil, redirection sur un navigateur sur Google
				    startActivity(new Intent(Intent.ACTION_VIEW,
				    				Uri.parse("https://play.google.com/store/apps/details?id=" + spaceWarsPackageName)));
				}				
				break;
			case R.id.action_stats:
				if(mGoogleApiClient.isConnected()){
					showStats();
				}else{
					Toast.makeText(this, this.getResources().getString(R.string.text_not_connected), 2000).show();
				}
				break;
			case R.id.action_auto_sign_in:
				DatabaseDAO db = new DatabaseDAO(this);
				db.open();
				// The new setting is stored as 1 or 0 and only acted on at the next onStart; it
				// does not connect or disconnect now.
				if(mAutoStartSignInflow){
					// Désactiver la connexion automatique au compte google play et changement de l'icon
					menu.findItem(R.id.action_auto_sign_in).setIcon(R.drawable.ic_off);
					db.updateAutoSignIn(0);
					mAutoStartSignInflow = false;
				}else{
					// activer la connexion automatique au compte google play et changement de l'icon
					menu.findItem(R.id.action_auto_sign_in).setIcon(R.drawable.ic_on);
					db.updateAutoSignIn(1);
					mAutoStartSignInflow = true;
				}
				db.close();
				break;
			case R.id.action_connect:
				if (!mGoogleApiClient.isConnected()) {
					/* Connexion à son compte google play : */
					mSignInClicked = true;
					mGoogleApiClient.connect();
				} else {
					/* Déconnexion à son compte google play */
					mSignInClicked = false;
					// signOut goes through the client, so it has to come before disconnect.
					Games.signOut(mGoogleApiClient);
					mGoogleApiClient.disconnect();
					// Mise à jour des options du menu en déconnexion
					menu.findItem(R.id.action_profile).setIcon(R.drawable.ic_connect);
					MenuItem connectItem = menu.findItem(R.id.action_connect);
					connectItem.setTitle(this.getResources().getString(R.string.text_sign_in));
					// réinitialisation du nom par défaut
					playerName = "default";
					Toast.makeText(this, this.getResources().getString(R.string.text_signed_out),
							2000).show();
				}
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * Méthode appelée lorsque la connexion au compte google play a échoué.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// A failure while a resolution is already under way ends the attempt with a toast, so the
		// user is not sent through the same resolution again and again.
		if (mResolvingConnectionFailure) {
			// Solution à une résolution d'erreur d'authentification
			Toast.makeText(this, this.getResources().getString(R.string.text_sign_in_failed), 2000).show();
			mResolvingConnectionFailure = false;
		} else if (mSignInClicked || mAutoStartSignInflow) {
			// Résolution de l'échec de la connexion
			mSignInClicked = false;
			mResolvingConnectionFailure = true;
			if (!BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient,
					connectionResult, RC_SIGN_IN, "Sign in failed !")) {
				// false means no resolution was started, so nothing will come back in
				// onActivityResult to clear the flag.
				mResolvingConnectionFailure = false;
				Toast.makeText(this, this.getResources().getString(R.string.text_sign_in_failed), 2000).show();
			}
		}
	}
	
	@Override
	public void onConnected(Bundle connectionHint) {
		Toast.makeText(this, this.getResources().getString(R.string.text_sign_in_success),
				2000).show();
		mResolvingConnectionFailure = false;
		// Enregistrement du compte google play dans la bdd (mariage entre le compte google play et
		// celui de l'application).
		if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
			Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
		    String personName = currentPerson.getDisplayName();
		    DatabaseDAO db = new DatabaseDAO(this);
		    db.open();
		    db.addProfile(personName);
		    
		    playerName = personName;
		    db.close();
		    // menu is set in onCreateOptionsMenu; this expects the menu to exist before the
		    // connection completes.
		    MenuItem connectItem = menu.findItem(R.id.action_connect);
			connectItem.setTitle(this.getResources().getString(R.string.text_sign_out));
		    // Mettre à jour l'icon du profile (dans le menu)
			Person.Image personPhoto = currentPerson.getImage();
			// The picture is fetched off the main thread; onPostExecute then sets it as the
			// profile icon.
			new LoadPicture().execute(personPhoto.getUrl());
		}
		
	}
	
	@Override
	public void onConnectionSuspended(int cause) {
		MenuItem connectItem = menu.findItem(R.id.action_connect);
		connectItem.setTitle(this.getResources().getString(R.string.text_sign_in));
		if(mGoogleApiClient != null) {
		    // Reconnects straight away. The title stays on sign-in until onConnected sets it
		    // again.
		    mGoogleApiClient.connect();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		/* cas correspondant au retour de la résolution de l'échec 
		   de connexion au compte google play */
		if (requestCode == RC_SIGN_IN) {
			// Setting mResolvingConnectionFailure before reconnecting makes a failure right after
			// the resolution screen show the failure toast instead of opening another resolution.
			mSignInClicked = false;
			mResolvingConnectionFailure = true;
			mGoogleApiClient.connect();
		}
		/* Cas correspondant au joueurs qui quittent une partie et 
		 * qui sont donc redirigés vers le menu choix du mode de jeu */
		if (requestCode == 2){
			switch(responseCode){
				case 2 :
					// Mise à jour des scores, achievements et classements du joueurs dans
					// son compte google play quand il quitte la page de jeu en ayant
					// accompli une victoire.
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							System.out.println(intent.getIntExtra("score", 0));
							if (mGoogleApiClient != null) {
						        if (!mGoogleApiClient.isConnected()) {
						            // blockingConnect waits until the connection ends, which is
						            // why this work runs on its own thread rather than the main
						            // thread.
						            mGoogleApiClient.blockingConnect();
						        }
						     
						        // Checked again because blockingConnect can fail; in that case
						        // nothing is submitted or unlocked.
						        if (mGoogleApiClient.isConnected()) {
						        	/* Envoie des scores et de l'expérience du joueur dans les
						        	   classements correspondant.*/
					        		Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_ranking), 
					        								  intent.getIntExtra("exp", 0));
					        		Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_score), 
										       					  intent.getIntExtra("score", 0));
						        	// The background is a drawable resource id sent back with the
						        	// result; only the four map drawables unlock an achievement.
						        	int background = intent.getIntExtra("background", 0);
						        	/* Déblocage des succès selon le type de map choisi lors de la partie */
						        	switch(background){
						        		case R.drawable.boardgame:
						        			Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_win_one_game_on_classic_map_));
						        			break;
						        		case R.drawable.boardgame_sand:
						        			Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_win_one_game_on_sand_map_));
						        			break;
						        		case R.drawable.boardgame_snow:
						        			Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_win_one_game_on_snow_map_));
						        			break;
						        		case R.drawable.boardgame_space:
						        			Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_win_one_game_on_space_map_));
						        			break;
						        	}
						        	
						        	/* Déblocage des achievements selon l'expérience du joueur */
						        	unlockRank(intent.getIntExtra("exp", 0));
						        	
						        	/* Déblocage des achievements selon le type d'IA vaincu par le joueur */
						        	int ia = intent.getIntExtra("ia", 0);
						        	// Levels 1 to 3 each unlock one achievement and add one win to
						        	// both counters for that level.
						        	switch(ia){
						        		case 1:
						        			Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_defeat_easy_ia_));
						        			Games.Achievements.increment(mGoogleApiClient,getString(R.string.achievement_win_10_games_against_easy_ia_),1);
						        			Games.Achievements.increment(mGoogleApiClient,getString(R.string.achievement_win_100_games_against_easy_ia_),1);
						        			break;
						        		case 2:
						        			Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_defeat_moderate_ia_));
						        			Games.Achievements.increment(mGoogleApiClient,getString(R.string.achievement_win_10_games_against_moderate_ia_),1);
						        			Games.Achievements.increment(mGoogleApiClient,getString(R.string.achievement_win_100_games_against_moderate_ia_),1);
						        			break;
						        		case 3:
						        			Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_defeat_hard_ia_));
						        			Games.Achievements.increment(mGoogleApiClient,getString(R.string.achievement_win_10_games_against_hard_ia_),1);
						        			Games.Achievements.increment(mGoogleApiClient,getString(R.string.achievement_win_100_games_against_hard_ia_),1);
						        			break;
						        	}
						        	
						        	/* Déblocage des succes selon les drapeaux capturés par le jour
						        	   durant la partie */
						        	int flag = intent.getIntExtra("flag", 0);	        	
						        	switch(flag){
						        		case 1:
						        			Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_catch_blue_flag_));
						        			break;
						        		case 2:
						        			Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_catch_red_flag_));
						        			break;
						        		case 3:
						        			Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_catch_green_flag_));
						        			break;
						        		case 4:
						        			Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_catch_yellow_flag_));
						        			break;
						        		case 5:
						        			Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_catch_black_flag_));
						        			break;
						        		case 6:
						        			Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_catch_white_flag_));
						        			break;
						        		case 7:
						        			Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_catch_purple_flag_));
						        			break;
						        		case 8:
						        			Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_catch_grey_flag_));
						        			break;
						        		case 9:
						        			Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_catch_pink_flag_));
						        			break;
						        		case 10:
						        			Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_catch_cyan_flag_));
						        			break;
						        	}
						        	
						        }
							}
				        }
					});
					thread.start();
			}
		}
	}
	
	/**
	 * Déblocage des achievements correspondants au rang du joueur.
	 * @param exp	L'expérience du joueur.
	 */
	private void unlockRank(int exp){
		// Only the highest threshold reached is unlocked, in steps of 100. For example, 750 exp
		// unlocks the major achievement alone and 1000 or more unlocks the marshal one. Below 100
		// nothing is unlocked, and lower ranks are never unlocked on the way up by this call.
		if(exp >= 1000){
				Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_reach_marshal_rank_));
		}else{
			if(exp >= 900){
				Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_reach_general_rank_));
			}else{
				if(exp >= 800){
					Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_reach_colonel_rank_));
				}else{
					if(exp >= 700){
						Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_reach_major_rank_));
					}else{
						if(exp >= 600){
							Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_reach_captain_rank_));
						}else{
							if(exp >= 500){
								Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_reach_lieutenant_rank_));
							}else{
								if(exp >= 400){
									Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_reach_sergeant_rank_));
								}else{
									if(exp >= 300){
										Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_reach_miner_rank_));
									}else{
										if(exp >= 200){
											Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_reach_scout_rank_));
										}else{
											if(exp >= 100){
												Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_reach_spy_rank_));
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Afficher la fenêtre de dialogue des statistiques du joueur.
	 */
	private void showStats(){
		Profile profile;
		
		DatabaseDAO db = new DatabaseDAO(this);
		db.open();
		
		// récupération du joueur en bdd
		profile = db.getProfile(playerName);
		db.close();
		
		final Dialog dialog = new Dialog(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		
		View dialogView = inflater.inflate(R.layout.dialog_stats, null);
			
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(dialogView);
	    dialog.setCancelable(false);
		dialog.show();
		
		ImageView okStatsDialogButton = (ImageView) dialog.findViewById(R.id.okStatsDialogButton);
		okStatsDialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		TextView playerNameTextView = (TextView) dialog.findViewById(R.id.statsDialogTextView);
		playerNameTextView.setText(profile.getName());
		
		ImageView rankImageView = (ImageView) dialog.findViewById(R.id.rankImageView);
		rankImageView.setImageResource(profile.getRankPicture());
		
		ProgressBar progress = (ProgressBar) dialog.findViewById(R.id.progressExperience);
		// The bar shows progress inside the current block of 100 exp, so it expects a maximum of
		// 100: 250 exp gives 50.
		progress.setProgress(profile.getExp()%100);
		
		TextView experienceTextView = (TextView) dialog.findViewById(R.id.progressTextView);
		// The target is the next multiple of 100 above exp. 250 gives "250 / 300", and exactly 300
		// gives "300 / 400" with the bar at 0.
		experienceTextView.setText(profile.getExp() + " / " + (((profile.getExp()/100)+1)*100));
		
		TextView gamePlayedTextView = (TextView) dialog.findViewById(R.id.gamePlayed);
		gamePlayedTextView.setText(profile.getGamePlayedNumber() + "");
		
		TextView gameWonTextView = (TextView) dialog.findViewById(R.id.gameWon);
		gameWonTextView.setText(profile.getGameWinNumber() + "");
		
		TextView gameLostTextView = (TextView) dialog.findViewById(R.id.gameLost);
		gameLostTextView.setText(profile.getGameLostNumber() + "");
	}
	
	/**
	 * Classe interne servant à la récupération des images des profil des compte google play
	 * à partir de leur url.
	 */
	private class LoadPicture extends AsyncTask<String, Void, Bitmap> {
	    @Override
	    protected Bitmap doInBackground(String... params){
	        Bitmap bitmap;
	        try {
	        	URL url = new URL(params[0]);
	            InputStream in = url.openStream();
	            Bitmap bm;
	            try {
	            	bm = BitmapFactory.decodeStream(in);
	            } finally {
	            	in.close();
	            }
	        	bitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
		        Canvas canvas = new Canvas(bitmap);
		
		        final Paint paint = new Paint();
		        final Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
		
		        // découpage de l'image en cercle
		        paint.setAntiAlias(true);
		        // Clearing to transparent keeps everything outside the circle transparent in the
		        // result.
		        canvas.drawARGB(0, 0, 0, 0);
		        paint.setColor(0xFF424242);
		        // The radius comes from the width, so a square picture gives a full circle. The
		        // circle colour only serves as a mask.
		        canvas.drawCircle(bm.getWidth() / 2, bm.getHeight() / 2, bm.getWidth() / 2, paint);
		
		        // SRC_IN keeps the picture's own pixels only where the circle was drawn.
		        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		        canvas.drawBitmap(bm, rect, rect, paint);
	        } catch (Exception e) {
	            bitmap = null;
	        }
	        return bitmap;
	    }

	    @Override
	    protected void onPostExecute(Bitmap bitmap) {
	    	// Runs on the main thread, so the menu item can be changed here.
	    	MenuItem profileItem = menu.findItem(R.id.action_profile);
	        if (bitmap != null){
	        	profileItem.setIcon(new BitmapDrawable(getResources(), bitmap));
	        }
	        else{
	        	profileItem.setIcon(R.drawable.ic_connect);
	        }
	    }
	}
	
}
