/*
 * Value object for one worker's statistics; Lombok @Data generates the getters, setters, equals,
 * hashCode and toString.
 */
package com.lanranex.engine.server.worker;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class WorkerStat {
    private int workerId;
    private long processedCount;
    private Date recoveryTime;
    private Date startTime;
    private boolean isRecovered;
    private boolean isDead;
    private int recoverCount =0;

    /**
     * The two times arrive as epoch milliseconds and are wrapped in new Date objects; every field
     * is set from the arguments, so the 0 default on recoverCount is replaced.
     */
    public WorkerStat(int workerId, long processedCount, long recoveryTime, long startTime,
                      boolean isRecovered, boolean isDead,int recoverCount){
        this.workerId=workerId;
        this.processedCount=processedCount;
        this.recoveryTime=new Date(recoveryTime);
        this.startTime=new Date(startTime);
        this.isRecovered=isRecovered;
        this.isDead=isDead;
        this.recoverCount=recoverCount;
    }
}
