/*
 * Runs the main screen. It makes the window fullscreen, creates the ad, stats and game-state
 * helpers, and sizes the menu buttons from the screen height. It then slides a hand image sideways
 * in response to the accelerometer. The yesClick flag blocks menu input while a GameState
 * transition runs: startGame and repeat clear it, and the GameState callbacks onStartGameEnd and
 * onRepeatGameEnd set it again. mainScreen stops the hand from moving while the menu or the
 * settings panel is up. setHand rebuilds the shared bitmap from the size slider and resets x and
 * endX, which onSensorChanged then keeps within range while MovedView keeps redrawing the bitmap
 * at x.
 */
package com.ixritec.xraybody;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.telratro.sendstatlib.SendStat;
import com.telratro.sendstatlib.SendStatClick;

public class MainActivity extends ActionBarActivity implements GameState.GameStateCallback, SensorEventListener {
    // Debugging
    private static final String TAG = "MainActivity";
    public GAdv adV;
    public GameState gameState;
    public SFun sFun;
    public SendStat WAStat;
    public SendStatClick SendStatClick;

    /**
     * yesClick is true while input is accepted. showAdv makes repeat use WAStat.showAD at most
     * once per activity instance. mainScreen set to true freezes the hand in onSensorChanged.
     */
    private boolean yesClick=true, startGame=true, showAdv=false, mainScreen=true;
    /**
     * Counts startGame calls; repeat only uses the WAStat ad once this exceeds 1, that is after
     * the second game.
     */
    private int countGames = 0;

    /**
     * x is the hand bitmap's left drawing offset in pixels, written by the sensor handler and read
     * by MovedView.onDraw.
     */
    public static int x,y;
    MovedView movedView = null;
    /**
     * Leftmost allowed x; at x = endX the bitmap's right edge sits 5 px past the screen's right
     * edge, e.g. width 1500 on a 1080 px screen gives endX = -415.
     */
    public int endX;

    private int shh,shw;
    /**
     * Hand height as a multiple of screen height; the size slider sets it to half its progress, so
     * progress 3 gives 1.5.
     */
    private float progressSize = 1;//умножить на 0.5
    /**
     * Pixels the hand moves per accelerometer event; reset in onCreate to 5% of screen width, e.g.
     * 54 on a 1080 px wide screen.
     */
    private float progressSpeed = 5;

    /**
     * Stays null until setHand first runs, so MovedView draws nothing before the first game.
     */
    public static Bitmap partbitmap = null;

    private SensorManager sensorManager = null;
    /**
     * Remembered direction of travel between sensor events; both false means the hand stays still.
     */
    private boolean oneDirection=true, twoDirection=false;

    private HomeWatcher mHomeWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        // Must come before new GAdv(this), which looks up the banner and loading views in this
        // layout.
        setContentView(R.layout.activity_main);

        // добавим рекламу
        adV = new GAdv(this);

        // добавим статистику
        WAStat = new SendStat(this);
        WAStat.setLayout(R.id.inflate_layout);
        WAStat.requestData();

        SendStatClick = new SendStatClick(this);

        //инициализации плйги
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        movedView = new MovedView(this);
        ((RelativeLayout)findViewById(R.id.hand_layout)).addView(movedView);

        //правила игры
        sFun = new SFun(this);
        gameState = new GameState(this);
        gameState.setCallback(this);

        //параметры экрана
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        shw = displaymetrics.widthPixels;
        shh = displaymetrics.heightPixels;

        //установка скорости по умолчанию
        progressSpeed = (float) (shw * 0.05);

        // размер системных изображений
        BitmapDrawable d1 = (BitmapDrawable)getResources().getDrawable(R.mipmap.button1);
        // Height-to-width ratio keeps each button's aspect, e.g. a 400x200 image on a 1080 px tall
        // screen becomes 432 px wide and 216 px tall.
        float ratio1 = ((float)d1.getBitmap().getHeight())/ ((float)d1.getBitmap().getWidth());
        BitmapDrawable d2 = (BitmapDrawable)getResources().getDrawable(R.mipmap.button2);
        float ratio2 = ((float)d2.getBitmap().getHeight())/ ((float)d2.getBitmap().getWidth());
        BitmapDrawable d3 = (BitmapDrawable)getResources().getDrawable(R.mipmap.menu_box);
        float ratio3 = ((float)d3.getBitmap().getHeight())/ ((float)d3.getBitmap().getWidth());
        findViewById(R.id.button1_start).getLayoutParams().width = (int) (shh * 0.4);
        findViewById(R.id.button1_start).getLayoutParams().height = (int) (shh * 0.4 * ratio1);
        findViewById(R.id.button2_more).getLayoutParams().width = (int) (shh * 0.4);
        findViewById(R.id.button2_more).getLayoutParams().height = (int)(shh*0.4*ratio2);

        //обработчики нажатий на кнопки
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeat();
            }
        });
        //просто блокировка прохода клика на нижележащ
        findViewById(R.id.loading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.inner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.button1_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesClick) startGame();
            }
        });
        findViewById(R.id.button2_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (yesClick) {
                  try {
                      // The market URI needs a store app; if none handles it,
                      // ActivityNotFoundException falls back to the web address.
                      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher")));
                  } catch (ActivityNotFoundException anfe) {
                      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:ExamplePublisher")));
                  }
              }
            }
        });
        findViewById(R.id.menu_hand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesClick) {
                    // Opening the panel sets mainScreen so tilting does not move the hand while
                    // sliders are adjusted.
                    if (findViewById(R.id.hand_settings).getVisibility() == View.INVISIBLE) {
                        findViewById(R.id.hand_settings).setVisibility(View.VISIBLE);
                        mainScreen = true;
                    } else {
                        mainScreen = false;
                        findViewById(R.id.hand_settings).setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        findViewById(R.id.hand_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesClick) {
                    mainScreen = false;
                    findViewById(R.id.hand_settings).setVisibility(View.INVISIBLE);
                    // Rebuilds the hand bitmap so a new size chosen on the sliders takes effect at
                    // once.
                    setHand();
                }
            }
        });

        //установка параметров окна настроек
        SeekBar seekBarSize = (SeekBar)findViewById(R.id.hand_size_value);
        seekBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 and 1 both give size 1, and so does 2 (0.5 * 2), so the hand is never
                // shorter than the screen.
                if (progress > 1) {
                    progressSize = getConvertedValue(progress);
                } else {
                    progressSize = 1;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        SeekBar seekBarSpeed = (SeekBar)findViewById(R.id.hand_speed_value);
        seekBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress > 1) {
                    // Speed is progress percent of screen width, e.g. progress 10 on a 1080 px
                    // screen gives 108 px per event; 0 and 1 give 1%.
                    progressSpeed = (float) (shw * progress *0.01);
                } else {
                    progressSpeed = (float) (shw * 0.01);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // слушаем нажатие на кнопку home
        mHomeWatcher = new HomeWatcher(this);
        // Home presses are reported through SendStatClick; the watcher is stopped in onStop.
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                SendStatClick.sendClick("Home button", false);
            }
            @Override
            public void onHomeLongPressed() {

            }
        });
        mHomeWatcher.startWatch();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void startGame() {
        // The order matters: input is locked until onStartGameEnd, the bitmap is rebuilt before
        // mainScreen turns false, so sensor movement starts on the new hand. An interstitial is
        // then shown at once if one is loaded.
        yesClick=false;
        gameState.startGame();
        setHand();
        mainScreen = false;
        countGames++;
        adV.showAD(0);
    }

    private void setHand() {
        //устанавливаем размер
        BitmapDrawable dr = (BitmapDrawable)getResources().getDrawable(R.mipmap.hand);
        float ratio_pr = ((float)dr.getBitmap().getHeight())/ ((float)dr.getBitmap().getWidth());
        // Scales to progressSize * shh tall, keeping the aspect. For shh 1080, size 2 and ratio 2
        // this gives 1080x2160, and the 2 branch then keeps x from 540, y from 540, 540 wide and
        // 1080 tall: the right half, centred vertically. Sizes other than the four listed stay
        // uncropped.
        partbitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.hand), (int) (shh * progressSize / ratio_pr), (int) (shh * progressSize), false);
        //обрезаем - на 3 части
        if (progressSize == 1) {
            partbitmap = Bitmap.createBitmap(partbitmap, 0, 0, partbitmap.getWidth(), shh);
        } else if (progressSize == 1.5) {
            partbitmap = Bitmap.createBitmap(partbitmap, (int) (partbitmap.getWidth()*0.4), (int) ((shh * progressSize-shh)/2), (int) (partbitmap.getWidth()*0.6), shh);
        } else if (progressSize == 2) {
            partbitmap = Bitmap.createBitmap(partbitmap, (int) (partbitmap.getWidth()*0.5), (int) ((shh * progressSize-shh)/2), (int) (partbitmap.getWidth()*0.5), shh);
        } else if (progressSize == 2.5) {
            partbitmap = Bitmap.createBitmap(partbitmap, (int) (partbitmap.getWidth()*0.6), (int) ((shh * progressSize-shh)/2), (int) (partbitmap.getWidth()*0.4), shh);
        }

        // Each rebuild puts the hand back at the left edge before endX is recomputed for the new
        // width.
        x = 0;

        // координата x, при которой рука выходит за пределы экрана
        endX = -(partbitmap.getWidth() - shw - 5);

        movedView.invalidate();
    }

    public float getConvertedValue(int intVal){
        // Maps slider progress to a size multiple, e.g. 5 becomes 2.5.
        return 0.5f * intVal;
    }

    public class MovedView extends View {
        public MovedView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (partbitmap != null) {
                canvas.drawBitmap(partbitmap, x, 0, null);
                // Invalidating inside onDraw schedules the next frame, so changes to x from the
                // sensor appear without any other redraw call.
                invalidate();
            }
        }
    }

    public void myfinish() { //если закончилось само
        // Only locks input; it runs when timerRun fires.
        if (yesClick) {
            yesClick = false;
        }
    }

    public void repeat() {  //если меня вызвали
        if (yesClick) {
            yesClick = false;
            mainScreen = true;
            // The WAStat ad is used once, on the first return after more than one game; every
            // other return shows the interstitial if one is loaded. onRepeatGameEnd later unlocks
            // input and hides the settings panel.
            if (countGames>1 && !showAdv) {
                showAdv = true;
                WAStat.showAD(1500);
            } else {
                adV.showAD(0);
            }
            findViewById(R.id.menu).setVisibility(View.VISIBLE);
            // Drops any pending timerRun so myfinish does not fire after the game has ended.
            timerHdl.removeCallbacks(timerRun);
            gameState.repeatGame();
        }
    }

    final Runnable timerRun = new Runnable() {
        @Override
        public void run() {
            myfinish();
        }
    };
    final Handler timerHdl = new Handler();


    @Override
    public void onBackPressed() {
        // An invisible menu means a game is on screen, so Back returns to the menu instead of
        // leaving the activity.
        if (findViewById(R.id.menu).getVisibility()==View.INVISIBLE) {
            repeat();
        } else {
            SendStatClick.sendClick("Back button", false);
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on each resume and unregistered in onStop, so tilting only moves the hand
        // while the activity is shown.
        sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHomeWatcher.stopWatch();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onStartGameEnd() {
        yesClick=true;
    }

    @Override
    public void onRepeatGameEnd() {
        yesClick=true;
        findViewById(R.id.hand_settings).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (!mainScreen) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // values[0] is acceleration along the device X axis; readings between -2 and 2
                // keep whatever direction earlier events set.
                if (sensorEvent.values[0] > 2) { // изменение по оси ОХ
                    oneDirection = true;
                    twoDirection = false;
                } else if (sensorEvent.values[0] < -2) {
                    oneDirection = false;
                    twoDirection = true;
                }
                // Rightward travel stops once x reaches progressSpeed: from 0 at speed 54, x goes
                // to 54, then both flags clear. Leftward travel can pass endX by up to one step,
                // e.g. endX -415 at speed 54 stops at -432. The += and -= truncate to int each
                // step, so at speed 10.8, x goes 0, 10, 20.
                if (oneDirection && x < progressSpeed) {
                    twoDirection = false;
                    x += progressSpeed;
                } else if (twoDirection && x >= endX) {
                    oneDirection = false;
                    x -= progressSpeed;
                } else {
                    // Clearing both flags means motion resumes only after a new reading beyond ±2
                    // sets a direction.
                    oneDirection = false;
                    twoDirection = false;
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
