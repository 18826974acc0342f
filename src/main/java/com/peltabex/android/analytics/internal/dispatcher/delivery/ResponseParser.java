package com.peltabex.android.analytics.internal.dispatcher.delivery;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

/**
 * Reads the server's reply to a delivery.
 */
public class ResponseParser {

    private final ObjectMapper mMapper;

    @Inject
    public ResponseParser(ObjectMapper mapper) {
        mMapper = mapper;
    }

    /**
     * @throws IOException when the server did not take the batch
     */
    public JsonNode parse(int status, InputStream body) throws IOException {
        if (status / 100 != 2) {
            throw new IOException("The server answered " + status);
        }
        return mMapper.readTree(body);
    }
}
