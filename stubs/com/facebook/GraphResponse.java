// Stand-in for the Facebook SDK: GraphResponse (see GraphRequest).
package com.facebook;

public class GraphResponse {
    private final String error;

    GraphResponse(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "{Response:  responseCode: -1, graphObject: null, error: " + error + "}";
    }
}
