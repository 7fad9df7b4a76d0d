package com.lornedor.ringcash;

/** The hub of Quiz3 and WatchAds3: DailySurvey under its own title, layout, screens and keys. */
public class LimitSurvey extends DailySurvey {
    /**
     * This runs after DailySurvey's field initializers and before onCreate, so every value
     * assigned here takes effect.
     */
    public LimitSurvey() {
        layout=R.layout.activity_limit_survey;
        title="Limit Survey";
        quiztime="quiztime3";
        serialkey="serial3";
        watchtime="watchtime3";
        watchadscountkey="watchadscount3";
        quiz=Quiz3.class;
        watchads=WatchAds3.class;
    }
}
