/*
 * Runs a three-stage eye screening: visual acuity, then astigmatism, then near vision. Each stage
 * tests the right eye and then the left, and the collected answers go to ResultEyeTestActivity.
 * Each stage clears liScreens, inflates its own layout into it and wires listeners. Those
 * listeners write into the per-eye result fields, then either rebuild the same stage for the left
 * eye or call the next stage's builder, so control only moves forward through them. The
 * isRightEye/isLeftEye pair says which eye the current screen is for, and the stage flags drive
 * the step highlights. During acuity, the model of the optotype on screen lives in the image
 * view's tag, which getVisualTestResult and setVisualCorrectValue share with the per-eye model
 * lists to grade taps and choose the next image.
 */
package com.bratedex.eyecare.ui.eyetest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fullstory.instrumentation.InstrumentInjector;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.eyetest.EyeScreeningModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.Arrays;
import java.util.List;

import app.api.AppConstants;
import app.api.AppHelper;

public class EyeScreeningActivity extends BaseActivityNew {

    /**
     * liScreens is the container every stage empties and refills; the three step layouts are only
     * ever marked selected, by stepsSelector, as stages begin.
     */
    private LinearLayout liScreens, liStep1, liStep2, liStep3;

    /**
     * After init, exactly one of isLeftEye and isRightEye is true, because every listener sets
     * both together. The three stage flags are only ever set to true, so stepsSelector sees them
     * accumulate as the screening advances.
     */
    public boolean isLeftEye = false, isRightEye = false, isVisualAcuityTest = false, isAstigatismTest = false, isNearVisionTest = false;
    /**
     * The per-eye answers start empty and are filled by the stage listeners. The duochrome pair
     * and strTestID come from the launching intent and are only passed on to the result screen. An
     * acuity field holds the sight of the last size that eye passed, or BAD if it missed twice
     * before passing any.
     */
    private String strDuochromeLeftEye = "", strDuochromeRightEye = "", strVisualAcuityLeftEye = "", strVisualAcuityRightEye = "", strAstigatismLeftEye = "", strAstigatismRightEye = "", strNearVisionLeftEye = "", strNearVisionRightEye = "", strTestID = "";
    /**
     * One model list per eye, each parsed from the same JSON. Entries are marked correct or
     * incorrect in place as the user answers, and both lists are serialized for the result screen.
     * Arrays.asList gives a fixed-size view of the parsed array, which suits this code because
     * entries are only mutated, never added or removed.
     */
    private List<EyeScreeningModel> listVTLeft, listVTRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_test_screening);

        init();
    }

    /**
     * The right eye is always tested first. liScreens and the step layouts must be looked up
     * before setVisualAcuityTestData runs, because it calls stepsSelector and
     * liScreens.removeAllViews on them.
     */
    private void init() {
        isLeftEye = false;
        isRightEye = true;

        liScreens = findViewById(R.id.li_eye_test_screens);

        liStep1 = findViewById(R.id.li_default_step_1);
        liStep2 = findViewById(R.id.li_default_step_2);
        liStep3 = findViewById(R.id.li_default_step_3);

        // On this screen the numbered step row replaces the default step text.
        findViewById(R.id.rl_default_step_text).setVisibility(View.GONE);
        findViewById(R.id.li_default_steps).setVisibility(View.VISIBLE);
        setTitleWithBack(getResources().getString(R.string.eye_test_start_title));
        setVisualAcuityTestData();
        // getStringExtra returns null when an extra is absent, which replaces the empty default;
        // the same holds for the two duochrome values below.
        strTestID = getIntent().getStringExtra("testId");

        txt_title.setTextColor(Color.WHITE);
        InstrumentInjector.Resources_setImageResource(img_back, R.mipmap.ic_back_black);

        strDuochromeLeftEye = getIntent().getStringExtra("Duochrome_LeftEye");
        strDuochromeRightEye = getIntent().getStringExtra("Duochrome_RightEye");
    }

    /**
     * Builds the acuity screen for whichever eye is current. It is called once from init for the
     * right eye, and again from a tap listener when the right eye finishes. Each call parses a
     * fresh model array, so the left eye starts with no answers recorded.
     */
    private void setVisualAcuityTestData() {
        isVisualAcuityTest = true;
        stepsSelector();
        liScreens.removeAllViews();

        // Nineteen entries in descending size groups: two each of sizes 45 and 40, then three each
        // of 35, 30, 25, 20 and 15. Each entry holds the direction word that counts as correct,
        // the rotation in degrees, a drawable name, and the sight string recorded when that size
        // is passed.
        String strJSON = "[{\"value\":\"left\",\"image\":\"img_e_45\",\"angle\":\"180\",\"size\":\"45\",\"sight\":\"6/60\"},{\"value\":\"up\",\"image\":\"img_e_45\",\"angle\":\"270\",\"size\":\"45\",\"sight\":\"6/60\"},{\"value\":\"right\",\"image\":\"img_e_40\",\"angle\":\"360\",\"size\":\"40\",\"sight\":\"6/36\"},{\"value\":\"down\",\"image\":\"img_e_40\",\"angle\":\"90\",\"size\":\"40\",\"sight\":\"6/36\"},{\"value\":\"up\",\"image\":\"img_e_35\",\"angle\":\"270\",\"size\":\"35\",\"sight\":\"6/24\"},{\"value\":\"down\",\"image\":\"img_e_35\",\"angle\":\"90\",\"size\":\"35\",\"sight\":\"6/24\"},{\"value\":\"right\",\"image\":\"img_e_35\",\"angle\":\"360\",\"size\":\"35\",\"sight\":\"6/24\"},{\"value\":\"left\",\"image\":\"img_e_30\",\"angle\":\"180\",\"size\":\"30\",\"sight\":\"6/18\"},{\"value\":\"down\",\"image\":\"img_e_30\",\"angle\":\"90\",\"size\":\"30\",\"sight\":\"6/18\"},{\"value\":\"right\",\"image\":\"img_e_30\",\"angle\":\"360\",\"size\":\"30\",\"sight\":\"6/18\"},{\"value\":\"up\",\"image\":\"img_e_25\",\"angle\":\"270\",\"size\":\"25\",\"sight\":\"6/12\"},{\"value\":\"left\",\"image\":\"img_e_25\",\"angle\":\"180\",\"size\":\"25\",\"sight\":\"6/12\"},{\"value\":\"right\",\"image\":\"img_e_25\",\"angle\":\"360\",\"size\":\"25\",\"sight\":\"6/12\"},{\"value\":\"down\",\"image\":\"img_e_20\",\"angle\":\"90\",\"size\":\"20\",\"sight\":\"6/9\"},{\"value\":\"up\",\"image\":\"img_e_20\",\"angle\":\"270\",\"size\":\"20\",\"sight\":\"6/9\"},{\"value\":\"left\",\"image\":\"img_e_20\",\"angle\":\"180\",\"size\":\"20\",\"sight\":\"6/9\"},{\"value\":\"right\",\"image\":\"img_e_15\",\"angle\":\"360\",\"size\":\"15\",\"sight\":\"6/6\"},{\"value\":\"up\",\"image\":\"img_e_15\",\"angle\":\"270\",\"size\":\"15\",\"sight\":\"6/6\"},{\"value\":\"down\",\"image\":\"img_e_15\",\"angle\":\"90\",\"size\":\"15\",\"sight\":\"6/6\"}]";
        EyeScreeningModel[] arrModels = new Gson().fromJson(strJSON, EyeScreeningModel[].class);

        View vi = View.inflate(EyeScreeningActivity.this, R.layout.layout_eye_test_visual_acuity, null);
        final ImageView imgLeft = (ImageView) vi.findViewById(R.id.img_eye_test_left);
        final ImageView imgRight = (ImageView) vi.findViewById(R.id.img_eye_test_right);
        final ImageView imgVisual = (ImageView) vi.findViewById(R.id.img_eye_test_visual);
        final TextView txtLeftRight = (TextView) vi.findViewById(R.id.txt_eye_test_left_right);
        final RealtimeBlurView realtimeBlurView = (RealtimeBlurView) vi.findViewById(R.id.blurview_eye_test);

        if (isRightEye) {
            // Shows the first unanswered size-45 entry and puts it in imgVisual's tag. The null
            // direction means no direction is excluded.
            listVTRight = Arrays.asList(arrModels);
            setVisualCorrectValue(listVTRight, 45, imgVisual, null);

            InstrumentInjector.Resources_setImageResource(imgRight, R.mipmap.ic_close_eye);
            InstrumentInjector.Resources_setImageResource(imgLeft, R.mipmap.ic_open_eye);
            txtLeftRight.setText(getResources().getString(R.string.eye_test_duochrome_txt_close_left));
        } else if (isLeftEye) {
            listVTLeft = Arrays.asList(arrModels);
            setVisualCorrectValue(listVTLeft, 45, imgVisual, null);

            InstrumentInjector.Resources_setImageResource(imgRight, R.mipmap.ic_open_eye);
            InstrumentInjector.Resources_setImageResource(imgLeft, R.mipmap.ic_close_eye);
            txtLeftRight.setText(getResources().getString(R.string.eye_test_duochrome_txt_close_right));

            // The blur animation runs only on the left-eye pass. The blur becomes visible when the
            // fade-in starts, then fades out and turns GONE, and every tap listener ignores input
            // until it is GONE. On the right-eye pass nothing here changes the blur's visibility,
            // so taps depend on the visibility the layout gives it.
            final Animation animationFadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            final Animation animationFadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

            animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    realtimeBlurView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            realtimeBlurView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // The offset holds the fade-out back by 1000 ms, so the blur stays up about a
                    // second longer before taps are accepted.
                    animationFadeOut.setStartOffset(1000);
                    realtimeBlurView.startAnimation(animationFadeOut);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            realtimeBlurView.startAnimation(animationFadeIn);
        }
        liScreens.addView(vi);

        // All four arrow listeners follow one pattern, differing only in the direction word and
        // angle: left 180, right 360, up 270, down 90. Each tap is graded by getVisualTestResult.
        // A non-empty sight becomes the eye's stored result. A finished or null result moves on:
        // from the right eye to the left-eye acuity screen, or from the left eye to the right-eye
        // astigmatism screen.
        vi.findViewById(R.id.img_eye_test_visual_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (realtimeBlurView.getVisibility() == View.GONE) {
                    EyeScreeningModel eyeScreeningModel = null;
                    if (isRightEye) {
                        // The current stored result is passed in, so an eye that fails out keeps
                        // the last sight it passed instead of losing it.
                        eyeScreeningModel = getVisualTestResult(listVTRight, imgVisual, 180, "left", strVisualAcuityRightEye);
                        if (eyeScreeningModel != null) {
                            if (eyeScreeningModel.getSight() != null && !eyeScreeningModel.getSight().isEmpty()) {
                                strVisualAcuityRightEye = eyeScreeningModel.getSight();
                            }
                            // Finished means either no further entry could be shown or the eye
                            // missed twice in a row at one size.
                            if (eyeScreeningModel.isFinish()) {
                                isLeftEye = true;
                                isRightEye = false;
                                setVisualAcuityTestData();
                            }
                        } else {
                            isLeftEye = true;
                            isRightEye = false;
                            setVisualAcuityTestData();
                        }
                    } else if (isLeftEye) {
                        eyeScreeningModel = getVisualTestResult(listVTLeft, imgVisual, 180, "left", strVisualAcuityLeftEye);
                        if (eyeScreeningModel != null) {
                            if (eyeScreeningModel.getSight() != null && !eyeScreeningModel.getSight().isEmpty()) {
                                strVisualAcuityLeftEye = eyeScreeningModel.getSight();
                            }
                            if (eyeScreeningModel.isFinish()) {
                                isLeftEye = false;
                                isRightEye = true;
                                // Astigmatism restarts with the right eye, so the flags are set
                                // back before the new screen is built.
                                setAstigmatismTestData();
                            }
                        } else {
                            isLeftEye = false;
                            isRightEye = true;
                            setAstigmatismTestData();
                        }
                    }
                }
            }
        });

        // Same flow as the left arrow, passing direction right with angle 360.
        vi.findViewById(R.id.img_eye_test_visual_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (realtimeBlurView.getVisibility() == View.GONE) {
                    EyeScreeningModel eyeScreeningModel = null;
                    if (isRightEye) {
                        eyeScreeningModel = getVisualTestResult(listVTRight, imgVisual, 360, "right", strVisualAcuityRightEye);
                        if (eyeScreeningModel != null) {
                            if (eyeScreeningModel.getSight() != null && !eyeScreeningModel.getSight().isEmpty()) {
                                strVisualAcuityRightEye = eyeScreeningModel.getSight();
                            }
                            if (eyeScreeningModel.isFinish()) {
                                isLeftEye = true;
                                isRightEye = false;
                                setVisualAcuityTestData();
                            }
                        } else {
                            isLeftEye = true;
                            isRightEye = false;
                            setVisualAcuityTestData();
                        }
                    } else if (isLeftEye) {
                        eyeScreeningModel = getVisualTestResult(listVTLeft, imgVisual, 360, "right", strVisualAcuityLeftEye);
                        if (eyeScreeningModel != null) {
                            if (eyeScreeningModel.getSight() != null && !eyeScreeningModel.getSight().isEmpty()) {
                                strVisualAcuityLeftEye = eyeScreeningModel.getSight();
                            }
                            if (eyeScreeningModel.isFinish()) {
                                isLeftEye = false;
                                isRightEye = true;
                                setAstigmatismTestData();
                            }
                        } else {
                            isLeftEye = false;
                            isRightEye = true;
                            setAstigmatismTestData();
                        }
                    }
                }
            }
        });

        // Same flow as the left arrow, passing direction up with angle 270.
        vi.findViewById(R.id.img_eye_test_visual_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (realtimeBlurView.getVisibility() == View.GONE) {
                    EyeScreeningModel eyeScreeningModel = null;
                    if (isRightEye) {
                        eyeScreeningModel = getVisualTestResult(listVTRight, imgVisual, 270, "up", strVisualAcuityRightEye);
                        if (eyeScreeningModel != null) {
                            if (eyeScreeningModel.getSight() != null && !eyeScreeningModel.getSight().isEmpty()) {
                                strVisualAcuityRightEye = eyeScreeningModel.getSight();
                            }
                            if (eyeScreeningModel.isFinish()) {
                                isLeftEye = true;
                                isRightEye = false;
                                setVisualAcuityTestData();
                            }
                        } else {
                            isLeftEye = true;
                            isRightEye = false;
                            setVisualAcuityTestData();
                        }
                    } else if (isLeftEye) {
                        eyeScreeningModel = getVisualTestResult(listVTLeft, imgVisual, 270, "up", strVisualAcuityLeftEye);
                        if (eyeScreeningModel != null) {
                            if (eyeScreeningModel.getSight() != null && !eyeScreeningModel.getSight().isEmpty()) {
                                strVisualAcuityLeftEye = eyeScreeningModel.getSight();
                            }
                            if (eyeScreeningModel.isFinish()) {
                                isLeftEye = false;
                                isRightEye = true;
                                setAstigmatismTestData();
                            }
                        } else {
                            isLeftEye = false;
                            isRightEye = true;
                            setAstigmatismTestData();
                        }
                    }
                }
            }
        });

        // Same flow as the left arrow, passing direction down with angle 90.
        vi.findViewById(R.id.img_eye_test_visual_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (realtimeBlurView.getVisibility() == View.GONE) {
                    EyeScreeningModel eyeScreeningModel = null;
                    if (isRightEye) {
                        eyeScreeningModel = getVisualTestResult(listVTRight, imgVisual, 90, "down", strVisualAcuityRightEye);
                        if (eyeScreeningModel != null) {
                            if (eyeScreeningModel.getSight() != null && !eyeScreeningModel.getSight().isEmpty()) {
                                strVisualAcuityRightEye = eyeScreeningModel.getSight();
                            }
                            if (eyeScreeningModel.isFinish()) {
                                isLeftEye = true;
                                isRightEye = false;
                                setVisualAcuityTestData();
                            }
                        } else {
                            isLeftEye = true;
                            isRightEye = false;
                            setVisualAcuityTestData();
                        }
                    } else if (isLeftEye) {
                        eyeScreeningModel = getVisualTestResult(listVTLeft, imgVisual, 90, "down", strVisualAcuityLeftEye);
                        if (eyeScreeningModel != null) {
                            if (eyeScreeningModel.getSight() != null && !eyeScreeningModel.getSight().isEmpty()) {
                                strVisualAcuityLeftEye = eyeScreeningModel.getSight();
                            }
                            if (eyeScreeningModel.isFinish()) {
                                isLeftEye = false;
                                isRightEye = true;
                                setAstigmatismTestData();
                            }
                        } else {
                            isLeftEye = false;
                            isRightEye = true;
                            setAstigmatismTestData();
                        }
                    }
                }
            }
        });
    }

    /**
     * Grades one tap against the entry held in imgVisual's tag. Returns a model with the sight to
     * record and whether this eye is finished, or null when there is no tag, the list is empty, or
     * no unanswered entry matches the one on screen. Only entries of the shown size are visited,
     * in list order. The loop stops at the first unanswered entry that matches the shown one, so
     * earlier, already-answered entries of that size only feed the counters.
     */
    private EyeScreeningModel getVisualTestResult(List<EyeScreeningModel> listVT, final ImageView imgVisual, int iClickAngle, String strValue, String strResult) {
        EyeScreeningModel eyeScreeningModelImgView = null;
        if (imgVisual.getTag() != null) {
            eyeScreeningModelImgView = (EyeScreeningModel) imgVisual.getTag();
        }

        EyeScreeningModel eyeScreeningModel = null;
        if (listVT != null && listVT.size() > 0) {
            if (eyeScreeningModelImgView != null) {
                // iCountSize counts the entries of this size visited so far, including the one
                // being graded. The two answer counters track the current run of one kind of
                // answer, because each resets the other.
                int iCountSize = 0, iCountSizeIncorrect = 0, iCountSizeCorrect = 0;
                String sight = "", value = "";
                for (int iPos = 0; iPos < listVT.size(); iPos++) {
                    if (eyeScreeningModelImgView.getSize() == listVT.get(iPos).getSize()) {
                        iCountSize += 1;

                        // Answered entries are never graded again; they only shape the running
                        // counts.
                        if (listVT.get(iPos).isIncorrect()) {
                            iCountSizeIncorrect += 1;
                            iCountSizeCorrect = 0;
                        } else if (listVT.get(iPos).isCorrect()) {
                            iCountSizeCorrect += 1;
                            iCountSizeIncorrect = 0;
                        } else {
                            // An unanswered entry is graded only when its angle and value match
                            // the shown entry. This branch also needs the tapped direction and
                            // angle to match that entry, so it is the correct-answer case.
                            if (strValue.equalsIgnoreCase(listVT.get(iPos).getValue()) && iClickAngle == listVT.get(iPos).getAngle()
                                    && eyeScreeningModelImgView.getAngle() == listVT.get(iPos).getAngle() && eyeScreeningModelImgView.getValue() == listVT.get(iPos).getValue()) {
                                listVT.get(iPos).setCorrect(true);
                                listVT.get(iPos).setIncorrect(false);
                                listVT.get(iPos).setAnswer_user(strValue);

                                value = eyeScreeningModelImgView.getValue();
                                iCountSizeCorrect += 1;

                                int iSize = eyeScreeningModelImgView.getSize();
                                // Pass rule: at sizes 45 and 40 one correct answer passes, since
                                // the correct counter is at least 1 at this point. At smaller
                                // sizes, two correct answers or a correct answer on the third
                                // entry passes. Example at size 35: a correct first answer leaves
                                // both counts at 1, so the size stays. A correct second answer
                                // raises the correct count to 2, so the size drops to 30 and the
                                // size-35 sight is kept.
                                if (eyeScreeningModelImgView.getSize() == 45 || eyeScreeningModelImgView.getSize() == 40) {
                                    if (iCountSizeCorrect >= 1 || iCountSize >= 2) {
                                        sight = eyeScreeningModelImgView.getSight();
                                        // Clearing value lets the next size start with any
                                        // direction. When the size stays, value keeps the answered
                                        // direction, so the next entry shown has a different one.
                                        value = null;
                                        iSize = iSize - 5; // reverse order 45 to 15
                                    }
                                } else {
                                    if (iCountSizeCorrect >= 2 || iCountSize >= 3) {
                                        sight = eyeScreeningModelImgView.getSight();
                                        value = null;
                                        iSize = iSize - 5; // reverse order 45 to 15
                                    }
                                }

                                // False means no entry of the target size is left. After passing
                                // size 15 this always happens, since the list has no size-10
                                // entries, and it ends the test with size 15's sight kept.
                                boolean b = setVisualCorrectValue(listVT, iSize, imgVisual, value);

                                eyeScreeningModel = new EyeScreeningModel();
                                // sight is empty unless a size was just passed, and the listeners
                                // ignore an empty sight, so the stored acuity only changes when a
                                // size is passed.
                                eyeScreeningModel.setSight(sight);
                                if (!b) {
                                    eyeScreeningModel.setFinish(true);
                                }

                                break;
                            } else if (eyeScreeningModelImgView.getAngle() == listVT.get(iPos).getAngle() && eyeScreeningModelImgView.getValue() == listVT.get(iPos).getValue()) {
                                listVT.get(iPos).setCorrect(false);
                                listVT.get(iPos).setIncorrect(true);
                                listVT.get(iPos).setAnswer_user(strValue);
                                iCountSizeIncorrect += 1;

                                // Two misses in a row at one size end this eye's test, keeping the
                                // sight passed earlier. For example, missing both size-45 entries
                                // leaves strResult empty, so the result is BAD.
                                if (iCountSizeIncorrect >= 2) {
                                    eyeScreeningModel = new EyeScreeningModel();
                                    eyeScreeningModel.setFinish(true);
                                    if (strResult != null && !strResult.isEmpty()) {
                                        eyeScreeningModel.setSight(strResult);
                                    } else {
                                        eyeScreeningModel.setSight("BAD");
                                    }

                                    break;
                                } else {
                                    // After a single miss, another entry of the same size is
                                    // shown, one whose direction differs from the missed entry's.
                                    value = eyeScreeningModelImgView.getValue();

                                    boolean b = setVisualCorrectValue(listVT, eyeScreeningModelImgView.getSize(), imgVisual, value);

                                    eyeScreeningModel = new EyeScreeningModel();
                                    // strResult comes back unchanged, so a single miss never moves
                                    // the stored acuity.
                                    eyeScreeningModel.setSight(strResult);
                                    if (!b) {
                                        eyeScreeningModel.setFinish(true);
                                    }

                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        return eyeScreeningModel;
    }

    /**
     * Shows the first unanswered entry of iSize: it becomes imgVisual's tag, its angle becomes the
     * view's rotation, and its image name is looked up as a drawable of this package. A given
     * strValue skips entries with that direction, ignoring case; null or empty accepts any
     * direction. Returns whether an entry was shown.
     */
    private boolean setVisualCorrectValue(List<EyeScreeningModel> listVT, int iSize, ImageView imgVisual, String strValue) {
        boolean b = false;
        if (listVT != null && listVT.size() > 0) {
            for (int iPos = 0; iPos < listVT.size(); iPos++) {
                if (iSize == listVT.get(iPos).getSize() && !listVT.get(iPos).isCorrect() && !listVT.get(iPos).isIncorrect()) {
                    if (strValue != null && !strValue.equalsIgnoreCase(listVT.get(iPos).getValue())) {
                        imgVisual.setTag(listVT.get(iPos));
                        imgVisual.setRotation(listVT.get(iPos).getAngle());
                        // The drawable is found by its lower-cased name at run time, so image
                        // names in the JSON must match drawable resource names.
                        InstrumentInjector.Resources_setImageResource(imgVisual, getResources().getIdentifier(getPackageName() + ":drawable/" + listVT.get(iPos).getImage().toLowerCase(), null, null));
                        b = true;
                        break;
                    } else if (strValue == null || strValue.isEmpty()) {
                        imgVisual.setTag(listVT.get(iPos));
                        imgVisual.setRotation(listVT.get(iPos).getAngle());
                        InstrumentInjector.Resources_setImageResource(imgVisual, getResources().getIdentifier(getPackageName() + ":drawable/" + listVT.get(iPos).getImage().toLowerCase(), null, null));
                        b = true;
                        break;
                    }
                }
            }
        }

        // With no tag left, the next tap's grading returns null, and the listeners treat that as
        // the end of the eye's test.
        if (!b) {
            imgVisual.setTag(null);
        }

        return b;
    }

    /**
     * Same screen-building pattern as acuity, with one yes/no question per eye. The right-eye
     * answer rebuilds this screen for the left eye. The left-eye answer moves on to near vision,
     * with the right eye current again.
     */
    private void setAstigmatismTestData() {
        isAstigatismTest = true;
        stepsSelector();
        liScreens.removeAllViews();

        View vi = View.inflate(EyeScreeningActivity.this, R.layout.layout_eye_test_astigatism, null);
        final ImageView imgLeft = (ImageView) vi.findViewById(R.id.img_eye_test_left);
        final ImageView imgRight = (ImageView) vi.findViewById(R.id.img_eye_test_right);
        final TextView txtLeftRight = (TextView) vi.findViewById(R.id.txt_eye_test_left_right);
        final RealtimeBlurView realtimeBlurView = (RealtimeBlurView) vi.findViewById(R.id.blurview_eye_test);

        if (isRightEye) {
            InstrumentInjector.Resources_setImageResource(imgRight, R.mipmap.ic_close_eye);
            InstrumentInjector.Resources_setImageResource(imgLeft, R.mipmap.ic_open_eye);
            txtLeftRight.setText(getResources().getString(R.string.eye_test_duochrome_txt_close_left));
        } else if (isLeftEye) {
            InstrumentInjector.Resources_setImageResource(imgRight, R.mipmap.ic_open_eye);
            InstrumentInjector.Resources_setImageResource(imgLeft, R.mipmap.ic_close_eye);
            txtLeftRight.setText(getResources().getString(R.string.eye_test_duochrome_txt_close_right));

            // As on the acuity screen, taps are blocked by the blur only during the left-eye pass.
            final Animation animationFadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            final Animation animationFadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

            animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    realtimeBlurView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            realtimeBlurView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    animationFadeOut.setStartOffset(1000);
                    realtimeBlurView.startAnimation(animationFadeOut);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            realtimeBlurView.startAnimation(animationFadeIn);
        }

        liScreens.addView(vi);

        vi.findViewById(R.id.txt_eye_test_btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (realtimeBlurView.getVisibility() == View.GONE) {
                    if (isRightEye) {
                        isLeftEye = true;
                        isRightEye = false;
                        // The stored answer is the text of the yes string resource, not a boolean,
                        // and it goes to the result screen as is.
                        strAstigatismRightEye = getResources().getString(R.string.eye_test_astigatism_btn_yes);
                        setAstigmatismTestData();
                    } else if (isLeftEye) {
                        isLeftEye = false;
                        isRightEye = true;
                        strAstigatismLeftEye = getResources().getString(R.string.eye_test_astigatism_btn_yes);
                        setNearVisionTestData();
                    }
                }
            }
        });

        vi.findViewById(R.id.txt_eye_test_btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (realtimeBlurView.getVisibility() == View.GONE) {
                    if (isRightEye) {
                        isLeftEye = true;
                        isRightEye = false;
                        // Same as the yes button, but storing the text of the no string resource.
                        strAstigatismRightEye = getResources().getString(R.string.eye_test_astigatism_btn_no);
                        setAstigmatismTestData();
                    } else if (isLeftEye) {
                        isLeftEye = false;
                        isRightEye = true;
                        strAstigatismLeftEye = getResources().getString(R.string.eye_test_astigatism_btn_no);
                        setNearVisionTestData();
                    }
                }
            }
        });
    }

    /**
     * Last stage: one radio choice per eye, right eye first. The left-eye choice ends the
     * screening by opening the result screen.
     */
    private void setNearVisionTestData() {
        isNearVisionTest = true;
        stepsSelector();
        liScreens.removeAllViews();

        View vi = View.inflate(EyeScreeningActivity.this, R.layout.layout_eye_test_near_vision, null);
        final ImageView imgLeft = (ImageView) vi.findViewById(R.id.img_eye_test_left);
        final ImageView imgRight = (ImageView) vi.findViewById(R.id.img_eye_test_right);
        final TextView txtLeftRight = (TextView) vi.findViewById(R.id.txt_eye_test_left_right);
        final RealtimeBlurView realtimeBlurView = (RealtimeBlurView) vi.findViewById(R.id.blurview_eye_test);

        if (isRightEye) {
            InstrumentInjector.Resources_setImageResource(imgRight, R.mipmap.ic_close_eye);
            InstrumentInjector.Resources_setImageResource(imgLeft, R.mipmap.ic_open_eye);
            txtLeftRight.setText(getResources().getString(R.string.eye_test_duochrome_txt_close_left));
        } else if (isLeftEye) {
            InstrumentInjector.Resources_setImageResource(imgRight, R.mipmap.ic_open_eye);
            InstrumentInjector.Resources_setImageResource(imgLeft, R.mipmap.ic_close_eye);
            txtLeftRight.setText(getResources().getString(R.string.eye_test_duochrome_txt_close_right));

            final Animation animationFadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            final Animation animationFadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

            animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    realtimeBlurView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            realtimeBlurView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    animationFadeOut.setStartOffset(1000);
                    realtimeBlurView.startAnimation(animationFadeOut);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            realtimeBlurView.startAnimation(animationFadeIn);
        }

        liScreens.addView(vi);

        RadioGroup rdgNearVision = (RadioGroup) vi.findViewById(R.id.rdg_eye_test_read);
        // Choice ids map to result strings. Choices 4 and 5 share the normal result, and any other
        // id leaves the result empty. While the blur is visible, a real choice is undone with
        // clearCheck. RadioGroup reports that clearing to this listener with -1, and the i != -1
        // test keeps that second call from doing anything.
        rdgNearVision.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (realtimeBlurView.getVisibility() == View.GONE) {
                    String strNearVistionResult = "";
                    if (i == R.id.rdb_eye_test_read_1) {
                        strNearVistionResult = getResources().getString(R.string.eye_test_near_vision_result_uncorrected_N36);
                    } else if (i == R.id.rdb_eye_test_read_2) {
                        strNearVistionResult = getResources().getString(R.string.eye_test_near_vision_result_uncorrected_N12);
                    } else if (i == R.id.rdb_eye_test_read_3) {
                        strNearVistionResult = getResources().getString(R.string.eye_test_near_vision_result_uncorrected_N10);
                    } else if (i == R.id.rdb_eye_test_read_4 || i == R.id.rdb_eye_test_read_5) {
                        strNearVistionResult = getResources().getString(R.string.eye_test_near_vision_result_normal);
                    }

                    if (isRightEye) {
                        isLeftEye = true;
                        isRightEye = false;
                        strNearVisionRightEye = strNearVistionResult;
                        // Detaching the listener stops further taps on this group from recording a
                        // right-eye answer again during the 300 ms before the screen is rebuilt.
                        radioGroup.setOnCheckedChangeListener(null);

                        // The left-eye rebuild runs 300 ms later. This Handler is created on the
                        // UI thread, so the rebuild runs on the main looper as well.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setNearVisionTestData();
                            }
                        }, 300);
                    } else if (isLeftEye) {
                        isLeftEye = false;
                        isRightEye = true;
                        strNearVisionLeftEye = strNearVistionResult;

                        // The left-eye answer is stored before this call because the method reads
                        // it straight into the intent.
                        ResultTestActivity();
                    }
                } else if (i != -1) {
                    // While the blur shows, the choice is cleared so it can be made again.
                    radioGroup.clearCheck();
                }
            }
        });
    }

    /**
     * Closes three earlier screens through their static references when those are set. Then it
     * packs every per-eye result, both graded model lists as JSON, the duochrome values and the
     * test id into the intent. Finally it starts ResultEyeTestActivity and finishes this activity,
     * so it does not stay on the back stack.
     */
    private void ResultTestActivity() {

        if (GuideLinesEyeTestActivity.faETG != null) {
            GuideLinesEyeTestActivity.faETG.finish();
        }

        if (EyeTestFormActivity.faETF != null) {
            EyeTestFormActivity.faETF.finish();
        }

        if (StartEyeTestActivity.faETS != null) {
            StartEyeTestActivity.faETS.finish();
        }
        Gson gson = new Gson();
        // The lists are serialized after all grading, so they carry whatever answer state the
        // models hold at the end of the test.
        String strVisualAcuityLeftEyeResultJSON = gson.toJson(listVTLeft);
        String strVisualAcuityRightEyeResultJSON = gson.toJson(listVTRight);

        Intent startEyeTestIntent = new Intent(EyeScreeningActivity.this, ResultEyeTestActivity.class);
        startEyeTestIntent.putExtra("Duochrome_LeftEye", strDuochromeLeftEye);
        startEyeTestIntent.putExtra("Duochrome_RightEye", strDuochromeRightEye);

        startEyeTestIntent.putExtra("VisualAcuity_LeftEye", strVisualAcuityLeftEye);
        startEyeTestIntent.putExtra("VisualAcuity_RightEye", strVisualAcuityRightEye);

        startEyeTestIntent.putExtra("Astigatism_LeftEye", strAstigatismLeftEye);
        startEyeTestIntent.putExtra("Astigatism_RightEye", strAstigatismRightEye);

        startEyeTestIntent.putExtra("NearVision_LeftEye", strNearVisionLeftEye);
        startEyeTestIntent.putExtra("NearVision_RightEye", strNearVisionRightEye);

        startEyeTestIntent.putExtra("VisualAcuity_LeftEye_Result_JSON", strVisualAcuityLeftEyeResultJSON);
        startEyeTestIntent.putExtra("VisualAcuity_RightEye_Result_JSON", strVisualAcuityRightEyeResultJSON);

        startEyeTestIntent.putExtra("testId", strTestID);

        startActivity(startEyeTestIntent);
        finish();
    }

    /**
     * Highlights the steps cumulatively from the stage flags. Acuity alone selects the first
     * step's image view; acuity plus astigmatism selects step layouts one and two; all three flags
     * select every step layout. Nothing is ever deselected here, so highlights only grow.
     */
    private void stepsSelector() {
        if (isVisualAcuityTest && !isAstigatismTest && !isNearVisionTest) {
            ((ImageView) findViewById(R.id.img_default_step_1)).setSelected(true);
        } else if (isVisualAcuityTest && isAstigatismTest && !isNearVisionTest) {
            liStep1.setSelected(true);
            liStep2.setSelected(true);
        } else if (isVisualAcuityTest && isAstigatismTest && isNearVisionTest) {
            liStep1.setSelected(true);
            liStep2.setSelected(true);
            liStep3.setSelected(true);
        }
    }

    /**
     * Reports a screen view with the vision-test label on every resume, not only when the activity
     * is first created.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.visionTestScreenLabel);
    }
}
