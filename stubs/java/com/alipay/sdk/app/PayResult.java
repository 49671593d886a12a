/*
 * Stand-in for the parser of Alipay's pay result string. It is not the Alipay SDK: it reads the
 * format resultStatus={...};memo={...};result={...} written from that format alone.
 */
package com.alipay.sdk.app;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A pay result: parse() parses, getResultStatus() and getMemo() read it.
 */
public class PayResult {

    /** The end of one value and the start of the next: "};key={". */
    private static final Pattern NEXT = Pattern.compile("\\};\\s*(\\w+)=\\{");

    private final String raw;
    private boolean parsed;
    private String resultStatus;
    private String memo;
    private String result;

    public PayResult(String raw) {
        this.raw = raw;
    }

    /** Parses the result string; values not present stay null. */
    public void parse() {
        parsed = true;
        resultStatus = null;
        memo = null;
        result = null;
        if (raw == null) {
            return;
        }
        String s = raw.trim();
        int eq = s.indexOf("={");
        if (eq < 0) {
            return;
        }
        String key = s.substring(0, eq).trim();
        int start = eq + 2;
        while (key != null) {
            Matcher m = NEXT.matcher(s);
            String value;
            String nextKey = null;
            int nextStart = -1;
            if (m.find(start)) {
                value = s.substring(start, m.start());
                nextKey = m.group(1);
                nextStart = m.end();
            } else {
                int end = s.lastIndexOf('}');
                value = end >= start ? s.substring(start, end) : s.substring(start);
            }
            store(key, value);
            key = nextKey;
            start = nextStart;
        }
    }

    private void store(String key, String value) {
        if ("resultStatus".equals(key)) {
            resultStatus = value;
        } else if ("memo".equals(key)) {
            memo = value;
        } else if ("result".equals(key)) {
            result = value;
        }
    }

    /** resultStatus ("9000" when paid). */
    public String getResultStatus() {
        if (!parsed) {
            parse();
        }
        return resultStatus;
    }

    /** memo, the message to show. */
    public String getMemo() {
        if (!parsed) {
            parse();
        }
        return memo;
    }
}
