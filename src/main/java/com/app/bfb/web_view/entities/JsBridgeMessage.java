package com.app.bfb.web_view.entities;

import com.google.gson.JsonObject;

/**
 * A command a web page sends through the JS bridge (WebJsInterface.sendCommand): the command name,
 * its parameters and the id of the page callback to answer.
 */
public class JsBridgeMessage {

    public String command;
    public JsonObject params;
    public String bridgeCallback;
}
