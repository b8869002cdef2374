package com.ant.acore.entities;

/**
 * How a request is run: with a loading dialog and its text, whether it is cancelled with its view
 * model, and a tag that keeps a second request with the same tag from starting while one runs.
 */
public class ParamsBuilder {
    private boolean showDialog = true;
    private String loadingMessage;
    private boolean cancelNet = true;
    private String oneTag;

    public static ParamsBuilder build() {
        return new ParamsBuilder();
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public String getLoadingMessage() {
        return loadingMessage;
    }

    public boolean isCancelNet() {
        return cancelNet;
    }

    public String getOneTag() {
        return oneTag;
    }
}
