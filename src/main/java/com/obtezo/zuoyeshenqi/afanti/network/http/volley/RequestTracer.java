/*
 * Builds analytics event names for four request kinds and sends them through
 * AnalyticsUtils.trackEvent with the caller's Trackable. Each EXPLAIN constant holds a base name,
 * and each track method appends a fixed suffix to it, so trackBegin(SUBMIT, t) sends
 * "submit_answer_begin".
 */
package com.obtezo.zuoyeshenqi.afanti.network.http.volley;

import unnamed.AnalyticsUtils;
import unnamed.Trackable;

public class RequestTracer {

    public enum EXPLAIN {
        SUBMIT("submit_answer"),
        RESPONSE("square_response"),
        SQUARE("refresh_square"),
        COACH("one_coach");

        private String explain;

        EXPLAIN(String explain) {
            this.explain = explain;
        }

        public String getExplain() {
            return explain;
        }
    }

    public static void trackBegin(EXPLAIN request, Trackable trackable) {
        AnalyticsUtils.trackEvent(request.getExplain()
                + "_begin", trackable);
    }

    public static void trackClick(EXPLAIN request, Trackable trackable, String click) {
        // A space, not an underscore, separates the suffix from the click label, so
        // trackClick(COACH, t, "ok") sends "one_coach_click ok".
        AnalyticsUtils.trackEvent(request.getExplain()
                + "_click " + click, trackable);
    }

    public static void trackSuccess(EXPLAIN request, Trackable trackable) {
        AnalyticsUtils.trackEvent(request.getExplain()
                + "_success", trackable);
    }

    public static void trackFailure(EXPLAIN request, Trackable trackable) {
        AnalyticsUtils.trackEvent(request.getExplain()
                + "_failure", trackable);
    }

}
