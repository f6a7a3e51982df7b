/*
 * Applies colours, backgrounds, icons and animations to views by turning small integer or string
 * keys into resources through the skin enums and WeatherIcon. A single shared instance holds a
 * Context that getColorValue uses to resolve colour resource ids; several methods take their own
 * Context argument and resolve colours through it instead. Level-based methods map levels 1–6 to
 * indexes 0–5 of SpeciyLevelSkin, while the background setters pass their value straight through
 * as an index.
 */
package com.solroria.view.framework.skin;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solroria.view.other.util.StringUtil;
import com.solroria.view.tools.view.CircleImageView;
import com.solroria.view.tools.view.TopbarView;
import com.solroria.view.tools.view.VerticalIntegralView;
import com.zenlevio.als.R;

public class SkinManager {

    /**
     * Lazily created instance, held in a static field once built.
     */
    private static SkinManager skinManager = null;

    private Context context = null;

    private SkinManager(Context context) {
        super();
        this.context = context;
    }

    /**
     * Only the first call's Context is stored; later calls return the same instance and ignore
     * their argument.
     */
    public static SkinManager getInstance(Context context) {
        if (skinManager == null) {
            skinManager = new SkinManager(context);
        }
        return skinManager;
    }

    /**
     * Active menu text is white and inactive text is grey, both resolved through the stored
     * Context.
     */
    public void setMenu(TextView view, boolean active) {
        if (active) {
            view.setTextColor(getColorValue(R.color.color_white));
        } else {
            view.setTextColor(getColorValue(R.color.color_666666));
        }
    }

    public void setTopbarView(TopbarView view) {

    	view.setBackgroundColor(getColorValue(R.color.color_00ace6));
    }

	public void setTopbarView(View topView) {
		
		topView.setBackgroundColor(getColorValue(R.color.color_00ace6));
		
	}

    /**
     * Resolves a colour resource id to an ARGB int; an unknown id makes Resources throw
     * NotFoundException.
     */
    public int getColorValue(int colorId) {
        return context.getResources().getColor(colorId);
    }

    public void setName(TextView view) {
        view.setTextColor(getColorValue(R.color.color_00ace6));
    }

    public void setPushMessageIcon(ImageView view, Context context) {
    }

    /**
     * Out-of-range levels fall back to the first colour: level 3 becomes index 2 (BG_LEVEL3),
     * while 0 or 7 become index 0 (BG_LEVEL1). The same colour goes to all three text views.
     */
    public void setSpeciyScoreColor(TextView speciyScore, TextView speciyScoreAlias, TextView speciy_score_tag, Context context, int speciy) {
        if (speciy > 0 && speciy <=6) {
            speciy = speciy - 1;
        } else {
            speciy = 0;
        }
        speciyScore.setTextColor(context.getResources().getColor(SpeciyLevelSkin.get(speciy)));
        speciyScoreAlias.setTextColor(context.getResources().getColor(SpeciyLevelSkin.get(speciy)));
        speciy_score_tag.setTextColor(context.getResources().getColor(SpeciyLevelSkin.get(speciy)));

    }

    /**
     * Uses the same 1–6 to 0–5 mapping as setSpeciyScoreColor, applied as a background colour.
     */
    public void setSpeciyColor(View view, Context context, int speciy) {
        if (speciy > 0 && speciy <=6) {
            speciy = speciy - 1;
        } else {
            speciy = 0;
        }
        view.setBackgroundColor(context.getResources().getColor(SpeciyLevelSkin.get(speciy))); 

    }

    /**
     * speciy is a zero-based index into AppMainBackground, valid 0–5; the context argument is not
     * used.
     */
    public void setAppMainBackground(Context context, View view, int speciy) {

        view.setBackgroundResource(AppMainBackground.get(speciy));
    }

    /**
     * speciy is passed unchanged as a zero-based index here, so 0–5 are valid; SpeciyLevelSkin
     * returns a colour resource id, which setBackgroundResource accepts.
     */
    public void setAppMainTopBackground(Context context, View view, int speciy) {

        view.setBackgroundResource(SpeciyLevelSkin.get(speciy));
    }

    public void setAppMainAdviceBackground(Context context, View imageView, int speciy) {
        imageView.setBackgroundResource(SpeciyLevelSkin.get(speciy));
    }

    /**
     * speciy is a zero-based index into AppRightBackground, valid 0–4.
     */
    public void setAppRightBackground(Context context, View view, int speciy) {

        view.setBackgroundResource(AppRightBackground.get(speciy));
    }

    /**
     * A blank string leaves all three views untouched. A single code sets icon1 and hides icon2. A
     * pair such as "01,07" shows icon2, sets icon1 from 01 and icon2 from 07, and joins the two
     * descriptions with a connecting character; only the first two comma parts are read.
     */
    public void setWeather(Context context, ImageView icon1, ImageView icon2, TextView weatherdesc, String phoneweather) {

        if (!StringUtil.isBlank(phoneweather)) {
            if (phoneweather.indexOf(",") == -1) {
                icon2.setVisibility(View.GONE);
                icon1.setBackgroundResource(WeatherIcon.getWeatherIcon(phoneweather));
                weatherdesc.setText(WeatherIcon.getWeatherDesc(phoneweather));

            } else {
                String[] phoneweathers = phoneweather.split(",");
                icon2.setVisibility(View.VISIBLE);
                weatherdesc.setText(WeatherIcon.getWeatherDesc(phoneweathers[0]) + "转" + WeatherIcon.getWeatherDesc(phoneweathers[1]));

                icon1.setBackgroundResource(WeatherIcon.getWeatherIcon(phoneweathers[0]));
                icon2.setBackgroundResource(WeatherIcon.getWeatherIcon(phoneweathers[1]));
            }
        }
    }

    /**
     * The drawable at CatAnimation position speciy must be an animation list, since the cast to
     * AnimationDrawable throws otherwise; start runs it as soon as it is set.
     */
    public void setCatAnimation(Context context, ImageView imageView, int speciy) {

        imageView.setImageResource(CatAnimation.getFirst(speciy));
        
        AnimationDrawable catAnimation = (AnimationDrawable) imageView.getDrawable();
        catAnimation.start();
    }

    /**
     * The string level is converted with StringUtil.toInt, with 0 given as the default, then
     * mapped from 1–6 to 0–5, with other values falling back to 0.
     */
    public void setVerticalIntegralColor(Context context, VerticalIntegralView verticalIntegralView, String speciyfloat) {
        int speciy = StringUtil.toInt(speciyfloat, 0);
        if (speciy > 0 && speciy <=6) {
            speciy = speciy - 1;
        } else {
            speciy = 0;
        }
        verticalIntegralView.setInsideBackgroundColor(context.getResources().getColor(SpeciyLevelSkin.get(speciy)));

    }

    

	/**
	 * which is 0–9 for SendSkin, without wrapping.
	 */
	public void setTheme(View imageView, int which) {
		
		imageView.setBackgroundColor(SendSkin.get(which));		
	}

	
	/**
	 * ReceiveSkinBox wraps which modulo 6, so any non-negative value works.
	 */
	public void setBoxTheme(View imageView, int which){
		
		imageView.setBackgroundColor(ReceiveSkinBox.get(which));		
	}
	
	
	/**
	 * SkinCircle wraps which modulo 8, so any non-negative value works.
	 */
	public void setCircleTheme(View imageView, int which){
		imageView.setBackgroundColor(SkinCircle.get(which));		
	}

	
	/**
	 * skinOrder 0–2 picks one SpaceSkin entry; its drawable fills the layout and its colour
	 * becomes the avatar ring colour.
	 */
	public void setSpace(RelativeLayout space_rl, CircleImageView person_userhead,int skinOrder) {
	    SpaceSkin skin = SpaceSkin.get(skinOrder);
	    space_rl.setBackgroundResource(skin.getBackgroundRes());
	    person_userhead.setCircleColor(skin.getColor());
    }
	
	public void setCard(RelativeLayout card_rl, CircleImageView person_userhead,int skinOrder) {
        CardSkin skin = CardSkin.get(skinOrder);
        card_rl.setBackgroundResource(skin.getBackgroundRes());
        person_userhead.setCircleColor(skin.getColor());
    }
	
	/**
	 * Active options get the accent background and white text; inactive ones get a transparent
	 * background and grey text.
	 */
	public void setOption(View optionTextBg,TextView optionTextView, boolean active) {
		if(active){
			optionTextBg.setBackgroundColor(getColorValue(R.color.color_00ace6));
			optionTextView.setTextColor(getColorValue(R.color.color_white));
		}else{
			optionTextBg.setBackgroundColor(getColorValue(R.color.color_transparent));
			optionTextView.setTextColor(getColorValue(R.color.color_666666));
		}
		
	}
	/**
	 * Codes "1" to "7" each select one drawable; any other value, including null, leaves the
	 * current image as it is.
	 */
	public void setPushMessageIcon(Context context, String messageType,CircleImageView imgv) {
        if("1".equals(messageType)){
			imgv.setImageResource(R.drawable.health_nose);
		}else if("2".equals(messageType)){
			imgv.setImageResource(R.drawable.health_throat);
		}else if("3".equals(messageType)){
			imgv.setImageResource(R.drawable.health_more);
		}else if("4".equals(messageType)){
			imgv.setImageResource(R.drawable.health_tube);
		}else if("5".equals(messageType)){
			imgv.setImageResource(R.drawable.health_alveolus);
		}else if("6".equals(messageType)){
			imgv.setImageResource(R.drawable.health_vasa_publica);
		}else if("7".equals(messageType)){
			imgv.setImageResource(R.drawable.health_diagram);
		}
    }
}
