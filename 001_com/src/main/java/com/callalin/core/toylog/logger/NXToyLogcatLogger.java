/*
 * Builds each log entry into one string on the caller's thread and passes it through an unbounded
 * blocking queue to a background thread, which the constructor starts and which prints it to
 * logcat under one tag. Long messages are split into 2048-character pieces so that each fits a
 * single logcat call. Every piece after the first is marked as a continuation.
 */
package com.callalin.core.toylog.logger;

import android.util.Log;

import com.callalin.core.toylog.constant.NXToyLogLevel;
import com.callalin.core.toylog.model.NXToyLog;
import com.callalin.core.toylog.model.NXToyStackTraceInfo;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * ToyLog를 개발 환경에서 사용하기 위해 로그캣으로 로그를 출력하는 Logger입니다.
 */
public class NXToyLogcatLogger extends NXToyLogger {

    //--- PRIVATE 멤버 변수
    /** 로그 최대 길이 **/
    private final int LOG_CHUNK_SIZE = 2048;
    /** 로그캣으로 출력하기 위해 한 번에 담아둘 로그 버퍼 **/
    private final BlockingQueue<NXToyLog> logBuffer = new LinkedBlockingQueue<>();
    /** 로그캣 출력 태그 **/
    private final String TOY_LOG_TAG = "[ToyLog]";
    /** continue delimeter **/
    private final String CONTINUE_DELIMITER = "!CONTINUE!";

    //--- PUBLIC 멤버 함수
    /**
     * 기본 생성자입니다.
     */
    public NXToyLogcatLogger(){
        // Consumer thread: it blocks on take() until an entry arrives, and it leaves its loop only
        // when interrupted.
        new Thread(new Runnable() {

            @Override
            public void run() {

                while (true) {
                    try {
                        NXToyLog toyLog = logBuffer.take();

                        String message = toyLog.getLog();

                        int len = message.length();
                        // A 5000-character message is printed as the pieces [0,2048), [2048,4096)
                        // and [4096,5000); an empty message prints nothing.
                        for (int i = 0; i < len; i += LOG_CHUNK_SIZE) {
                            int end = i + LOG_CHUNK_SIZE;

                            String chunkMsg = message.substring(i, Math.min(end, len));

                            // Only later pieces get the marker, so continuation lines can be told
                            // apart from the start of a new entry.
                            if(i > 0)
                                chunkMsg = CONTINUE_DELIMITER + chunkMsg;

                            switch (toyLog.getLogLevel()){
                                case VERBOSE:
                                    Log.v(TOY_LOG_TAG, chunkMsg);
                                    break;
                                case DEBUG:
                                    Log.d(TOY_LOG_TAG, chunkMsg);
                                    break;
                                case INFO:
                                    Log.i(TOY_LOG_TAG, chunkMsg);
                                    break;
                                case ERROR:
                                    Log.e(TOY_LOG_TAG, chunkMsg);
                                    break;
                                // DEVELOP prints at debug priority, and any level not listed falls
                                // back to verbose.
                                case DEVELOP:
                                    Log.d(TOY_LOG_TAG, chunkMsg);
                                    break;
                                default:
                                    Log.v(TOY_LOG_TAG, chunkMsg);
                                    break;
                            }
                        }


                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }).start();
    }

    @Override
    public void addLog(final NXToyLogLevel logLevel, final String integrationTestCode, final String development, final Map featureMap, final NXToyStackTraceInfo stackTraceInfo)
    {
        // An entry whose development text NXStringUtil.isNull reports as null is dropped before
        // any formatting.
        if(NXStringUtil.isNull(development))
        {
            return;
        }

        StringBuilder messageBuilder = new StringBuilder();

        // The result reads "<code> text {pretty JSON} stacktrace", or starts with a single space
        // when there is no test code.
        messageBuilder.append((NXStringUtil.isNull(integrationTestCode) ? " " : "<" + integrationTestCode + "> ") + development + " ");

        if(featureMap.size() > 0)
            messageBuilder.append(NXJsonUtil.toPrettyPrintingJsonString(featureMap)).append(" ");

        messageBuilder.append(stackTraceInfo.toString());

        // The queue is unbounded, so add does not wait; the printing happens later on the consumer
        // thread.
        logBuffer.add(new NXToyLog(logLevel, messageBuilder.toString()));
    }
}
