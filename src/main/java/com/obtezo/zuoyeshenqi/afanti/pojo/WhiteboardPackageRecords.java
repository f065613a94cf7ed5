/*
 * A single public list of RechargeCard records, which may be null.
 */
package com.obtezo.zuoyeshenqi.afanti.pojo;

import java.util.List;

/**
 * data of /pay_interface/whiteboard_package_records/: one page of package records.
 */
public class WhiteboardPackageRecords {
    public List<RechargeCard> records;
}
