/*
 * Builds a binary request body from seven singleton records plus any number of appended event
 * records, each encoded as numbered fields through ProtoWriter. Callers fill state through the
 * setters and add methods, then writeTo emits the header fields: a fixed version string, the
 * tracker id, optional timestamps and sequence, and raw pre-encoded bytes. Every record follows in
 * list order. Each record serializes into the shared recordBuffer, and a non-empty result is
 * written to the output under the record's type number. Unset numeric values are marked by -1 or
 * NaN and left out, and the two caller-supplied buffers are reused for every record.
 */
package com.my.tracker.obfuscated;

import android.location.Location;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Nothing in writeTo clears the records or fields, so a second call emits the same content again,
 * while each add call keeps growing the list.
 */
public final class PayloadWriter implements HttpRequest.Payload {

    /**
     * The seven singleton records come first in a fixed order, and every add method appends after
     * them, so event records always follow in the order they were added.
     */
    final List<Record> records;
    /**
     * Holds the encoded fields of the record being written; extraBuffer is scratch space for a
     * nested part, used here only by SessionRecord. writeTo resets both before each record.
     */
    final ByteArrayOutputStream recordBuffer;
    final ByteArrayOutputStream extraBuffer;

    /**
     * Singleton records exist from construction, so setters write into them directly at any time
     * before writeTo.
     */
    final PackageRecord packageRecord = new PackageRecord();
    final ArrayFieldsRecord arrayFieldsRecord = new ArrayFieldsRecord();
    final SessionRecord sessionRecord = new SessionRecord();
    final IdentityRecord identityRecord = new IdentityRecord();
    final AppInfoRecord appInfoRecord = new AppInfoRecord();
    final MetricsRecord metricsRecord = new MetricsRecord();
    final LocationRecord locationRecord = new LocationRecord();

    String trackerId;
    /**
     * -1 means unset; writeTo emits these three only when greater than -1, so sequence -3 is
     * omitted while 0 is written.
     */
    long firstTimestamp = -1;
    long lastTimestamp = -1;
    int sequence = -1;
    /**
     * Pre-encoded bytes written verbatim after the header fields, with no field number of their
     * own.
     */
    byte[] payload;

    private PayloadWriter(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) {
        // The order of this array is the order the singleton records appear in the output.
        this.records = Lists.newList(new Record[]{
                packageRecord,
                arrayFieldsRecord,
                sessionRecord,
                identityRecord,
                appInfoRecord,
                metricsRecord,
                locationRecord
        });
        this.recordBuffer = recordBuffer;
        this.extraBuffer = extraBuffer;
    }

    /**
     * writeTo resets both buffers for every record, so writers sharing the same buffers must not
     * run writeTo at the same time.
     */
    public static PayloadWriter create(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) {
        return new PayloadWriter(recordBuffer, extraBuffer);
    }

    @Override
    public String getContentType() {
        return "application/octet-stream";
    }

    /**
     * NaN is the unset marker for the session floats, so passing Float.NaN removes the field
     * again; the same holds for rating and scale.
     */
    public void setSessionRatio(final float ratio) {
        this.sessionRecord.ratio = ratio;
    }

    /**
     * rssi is written only when greater than -1, so any negative value is dropped, not just -1.
     */
    public void setMetricsRssi(int rssi) {
        metricsRecord.rssi = rssi;
    }

    /**
     * Each call appends a new type-32 record, and each of the twelve values is written only if
     * ValueValidator accepts it.
     */
    public void addIntFieldsRecord(
            int type2,
            int code,
            int major,
            int minor,
            int width,
            int height,
            int depth,
            int scale,
            int mode,
            int level,
            int count,
            int total
    ) {
        this.records.add(new IntFieldsRecord(
                type2, code, major, minor, width, height, depth, scale, mode, level, count, total
        ));
    }

    /**
     * A packageIndex of -1 leaves field 1 out, while appName is handed to ProtoWriter as given.
     */
    public void setAppInfo(int packageIndex, String appName) {
        appInfoRecord.packageIndex = packageIndex;
        appInfoRecord.appName = appName;
    }

    public void setSessionEndTime(final long endTime) {
        this.sessionRecord.endTime = endTime;
    }

    /**
     * location must be non-null because it is read at once. Float accuracy and speed are widened
     * to double, the fix time is stored after TimeConverter, and a source of -1 means no source
     * field is written.
     */
    public void setLocation(Location location, int source) {
        locationRecord.longitude = location.getLongitude();
        locationRecord.latitude = location.getLatitude();
        locationRecord.accuracy = location.getAccuracy();
        locationRecord.speed = location.getSpeed();
        locationRecord.timeMs = TimeConverter.convert(location.getTime());
        locationRecord.source = source;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // Fields 1 and 2 are written on every call, even when trackerId was never set.
        ProtoWriter.write(1, "3.0.0", out);
        ProtoWriter.write(2, trackerId, out);
        // Timestamps and sequence appear only after their setters were given values above -1.
        if (firstTimestamp > -1) {
            ProtoWriter.write(3, firstTimestamp, out);
        }
        if (lastTimestamp > -1) {
            ProtoWriter.write(4, lastTimestamp, out);
        }
        if (sequence > -1) {
            ProtoWriter.writeInt(5, sequence, out);
        }
        if (payload != null) {
            // The raw payload sits between the header fields and the records.
            out.write(payload);
        }

        // Resetting both buffers keeps bytes of one record from leaking into the next.
        // SessionRecord relies on an empty extraBuffer to tell whether its nested package part
        // produced anything.
        for (Record record : records) {
            recordBuffer.reset();
            extraBuffer.reset();
            record.writeRecord(out, recordBuffer, extraBuffer);
        }
    }

    /**
     * Stores into the session's nested package part, not into packageRecord, so the value ends up
     * inside SessionRecord under field 31.
     */
    public void setReferrer(String packageName) {
        this.sessionRecord.packageRecord.packageName = packageName;
    }
    /**
     * Appends a type-29 record; value is encoded as field 1 and name as field 2, the reverse of
     * the argument order.
     */
    public void addTaggedRecord(String name, String value, int count) {
        this.records.add(new TaggedStringRecord(name, value, count));
    }
    /**
     * Appends a type-28 record whose count, limit and offset are written unconditionally, with no
     * field 4.
     */
    public void addNamedIntRecord(String name, String value, int count, int limit, int offset) {
        this.records.add(new NamedIntRecord(name, value, count, limit, offset));
    }
    /**
     * Appends a type-36 record; name, category, flags, rank and priority go through the shared
     * CustomEventRecord layout.
     */
    public void addScreenEvent(
            String name,
            String category,
            int rangeStart,
            int rangeEnd,
            int stepStart,
            int stepEnd,
            int flags,
            int rank,
            int priority
    ) {
        records.add(new ScreenEventRecord(
                name, category, rangeStart, rangeEnd, stepStart, stepEnd, flags, rank, priority
        ));
    }
    /**
     * Appends a type-33 record that adds eventId as field 10.
     */
    public void addActionEvent(
            String name,
            String category,
            int rangeStart,
            int rangeEnd,
            int stepStart,
            int stepEnd,
            int flags,
            int rank,
            int priority,
            int eventId
    ) {
        records.add(new ActionEventRecord(
                name, category, rangeStart, rangeEnd, stepStart, stepEnd, flags, rank, priority, eventId
        ));
    }
    /**
     * Appends a type-37 record whose field 3 is a long, unlike the int fields of the other event
     * records.
     */
    public void addCustomLongEvent(
            String name,
            String category,
            long sessionTime,
            int sessionCount,
            int sessionSlot,
            int sessionStep,
            int flags,
            int rank,
            int priority
    ) {
        records.add(new CustomLongEventRecord(
                name, category, sessionTime, sessionCount, sessionSlot, sessionStep, flags, rank, priority
        ));
    }
    /**
     * true maps to 1 and false to 0; both differ from the -1 default, so field 3 of the nested
     * part is written once this is called either way.
     */
    public void setSessionFlag(String versionName, boolean flag) {
        sessionRecord.packageRecord.versionName = versionName;
        sessionRecord.packageRecord.flags = flag ? 1 : 0;
    }
    /**
     * Adds one type-31 record per element in list order; an empty list adds nothing, and a null
     * list throws from the for-each.
     */
    public void addReferrers(List<ReferrerCollector.ReferrerInfo> list) {
        for (ReferrerCollector.ReferrerInfo referrerInfo : list) {
            records.add(new ReferrerRecord(referrerInfo));
        }
    }
    /**
     * Only the array reference is stored, so later changes to its contents appear in the next
     * writeTo.
     */
    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
    /**
     * Array references are stored as given, here and in the other array setters, so later changes
     * to an array show up in the output.
     */
    public void setHeaderValues(String[] headers) {
        this.arrayFieldsRecord.headers = headers;
    }
    /**
     * Sets 0 rather than the -1 marker; 0 passes the != -1 check, so level is then written as 0
     * instead of being left out.
     */
    public void clearMetricsLevel() {
        this.metricsRecord.level = 0;
    }
    public void setSessionRating(final float rating) {
        this.sessionRecord.rating = rating;
    }
    public void setMetricsSignal(int signal) {
        metricsRecord.signal = signal;
    }
    public void setSessionDuration(final long duration) {
        this.sessionRecord.duration = duration;
    }
    public void setPackageVersion(final String version) {
        this.packageRecord.version = version;
    }
    /**
     * Appends a type-35 record with the same field layout as a screen event.
     */
    public void addViewEvent(
            final String name,
            final String category,
            final int rangeStart,
            final int rangeEnd,
            final int stepStart,
            final int stepEnd,
            final int flags,
            final int rank,
            final int priority
    ) {
        records.add(new ViewEventRecord(
                name, category, rangeStart, rangeEnd, stepStart, stepEnd, flags, rank, priority
        ));
    }
    /**
     * Appends a type-34 record; like the action event, it adds eventId as field 10.
     */
    public void addPurchaseEvent(
            final String name,
            final String category,
            final int rangeStart,
            final int rangeEnd,
            final int stepStart,
            final int stepEnd,
            final int flags,
            final int rank,
            final int priority,
            final int eventId
    ) {
        records.add(new PurchaseEventRecord(
                name, category, rangeStart, rangeEnd, stepStart, stepEnd, flags, rank, priority, eventId
        ));
    }
    /**
     * installer becomes field 4 and the boolean becomes 1 or 0 in field 5 of the session's nested
     * package part; this installer is separate from setPackageInstaller's.
     */
    public void setSessionOptIn(String installer, boolean signatureHash) {
        this.sessionRecord.packageRecord.installer = installer;
        this.sessionRecord.packageRecord.signatureHash = signatureHash ? 1 : 0;
    }
    public void setLabels(String[] labels) {
        this.arrayFieldsRecord.labels = labels;
    }
    /**
     * As with the other clear methods, 0 is written rather than omitted.
     */
    public void clearMetricsChannel() {
        this.metricsRecord.channel = 0;
    }
    public void setSessionScale(final float scale) {
        this.sessionRecord.scale = scale;
    }
    /**
     * mcc uses a > -1 check, so mcc -5 is dropped while mnc -5 would still be written.
     */
    public void setMetricsMcc(int mcc) {
        metricsRecord.mcc = mcc;
    }
    public void setSessionBeginTime(final long beginTime) {
        this.sessionRecord.beginTime = beginTime;
    }
    /**
     * Written as header field 2 on every writeTo, set or not.
     */
    public void setTrackerId(String trackerId) {
        this.trackerId = trackerId;
    }
    public void setAliases(String[] aliases) {
        this.arrayFieldsRecord.aliases = aliases;
    }
    public void clearMetricsBands() {
        this.metricsRecord.bands = 0;
    }
    /**
     * The count is written only when greater than -1, while setArrayFlags values are written for
     * anything except -1.
     */
    public void setArrayCount(int count) {
        this.arrayFieldsRecord.count = count;
    }
    public void setSessionStartTime(final long startTime) {
        this.sessionRecord.startTime = startTime;
    }
    /**
     * Goes into the type-21 package record, not the nested package part inside the session record.
     */
    public void setPackageInstaller(final String installer) {
        this.packageRecord.installer = installer;
    }
    public void setTagsArray(String[] tags) {
        this.arrayFieldsRecord.tags = tags;
    }
    /**
     * lac becomes 0, which passes its != -1 check and is written.
     */
    public void clearMetricsLac() {
        this.metricsRecord.lac = 0;
    }
    public void setSessionIndex(final int index) {
        this.sessionRecord.index = index;
    }
    public void setFirstTimestamp(long timestamp) {
        firstTimestamp = timestamp;
    }
    public void setPackageSignature(final String signature) {
        this.packageRecord.signature = signature;
    }
    public void setFilterValues(String[] filters) {
        this.arrayFieldsRecord.filters = filters;
    }
    /**
     * cid becomes 0 and is then written as field 4.
     */
    public void clearMetricsCid() {
        this.metricsRecord.cid = 0;
    }
    public void setSessionPriority(final int priority) {
        this.sessionRecord.priority = priority;
    }
    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }
    public void setPackageName(final String name) {
        this.packageRecord.name = name;
    }
    public void setValues(String[] values) {
        this.arrayFieldsRecord.values = values;
    }
    /**
     * mnc becomes 0 and is then written as field 2.
     */
    public void clearMetricsMnc() {
        this.metricsRecord.mnc = 0;
    }
    /**
     * rank is written as field 7 before appName, even though its field number is higher.
     */
    public void setAppInfoRank(int rank) {
        this.appInfoRecord.rank = rank;
    }
    public void setSessionToken(final String token) {
        this.sessionRecord.token = token;
    }
    public void setCategories(String[] categories) {
        this.arrayFieldsRecord.categories = categories;
    }
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
    public void setSessionUserId(final String userId) {
        this.sessionRecord.userId = userId;
    }
    public void setSessionLimit(final int limit) {
        this.sessionRecord.limit = limit;
    }
    public void setSessionLabel(final String label) {
        this.sessionRecord.label = label;
    }
    public void setArrayFlags(int flags) {
        this.arrayFieldsRecord.flags = flags;
    }
    public void setSessionGroup(final String group) {
        this.sessionRecord.group = group;
    }
    public void setSessionMode(final int mode) {
        this.sessionRecord.mode = mode;
    }
    public void setSessionRegion(final String region) {
        this.sessionRecord.region = region;
    }
    public void setSessionKind(final int kind) {
        this.sessionRecord.kind = kind;
    }
    public void setSessionBrand(final String brand) {
        this.sessionRecord.brand = brand;
    }
    /**
     * Only the value 1 is stored. setSessionStatus(0) leaves the previous value in place, so once
     * status is 1 it stays 1, and the -1 default is omitted.
     */
    public void setSessionStatus(final int status) {
        if (status == 1) {
            this.sessionRecord.status = status;
        }
    }
    /**
     * Becomes field 1 of the type-24 identity record; the token and account values follow as
     * fields 2 and 3.
     */
    public void setIdentityUser(final String userId) {
        this.identityRecord.userId = userId;
    }
    /**
     * retry uses a != -1 check, so -2 is written while -1 is left out.
     */
    public void setSessionRetry(final int retry) {
        this.sessionRecord.retry = retry;
    }
    public void setIdentityToken(final String userToken) {
        this.identityRecord.userToken = userToken;
    }
    public void setSessionDepth(final int depth) {
        this.sessionRecord.depth = depth;
    }
    public void setIdentityAccount(final String userEmail) {
        this.identityRecord.userEmail = userEmail;
    }
    public void setSessionLevel(final int level) {
        this.sessionRecord.level = level;
    }
    public void setSessionDeviceId(final String deviceId) {
        this.sessionRecord.deviceId = deviceId;
    }
    public void setSessionAppId(final String appId) {
        this.sessionRecord.appId = appId;
    }
    public void setAppInfoAppId(String appId) {
        this.appInfoRecord.appId = appId;
    }
    public void setAppInfoSdk(String sdk) {
        this.appInfoRecord.sdk = sdk;
    }
    public void setAppInfoVersion(String appVersion) {
        this.appInfoRecord.appVersion = appVersion;
    }
    public void setAppInfoLocale(String locale) {
        this.appInfoRecord.locale = locale;
    }
    public void setSessionNetwork(final String network) {
        this.sessionRecord.network = network;
    }

    /**
     * Wraps one collected referrer, writing its key and value as fields 1 and 2 of a type-31
     * record.
     */
    static final class ReferrerRecord extends Record {

        final ReferrerCollector.ReferrerInfo referrer;

        protected ReferrerRecord(ReferrerCollector.ReferrerInfo referrer) {
            super(31);
            this.referrer = referrer;
        }

        @Override
        void writeFields(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException {
            ProtoWriter.write(1, referrer.key, recordBuffer);
            ProtoWriter.write(2, referrer.value, recordBuffer);
        }
    }

    /**
     * Inherits fields 1, 2, 7, 8 and 9 from CustomEventRecord and adds fields 3 to 6, where field
     * 3 holds a long.
     */
    static final class CustomLongEventRecord extends CustomEventRecord {

        final long sessionTime;
        final int sessionCount;
        final int sessionSlot;
        final int sessionStep;

        CustomLongEventRecord(String name, String category, long sessionTime, int sessionCount, int sessionSlot, int sessionStep, int flags, int rank, int priority) {
            super(37, name, category, flags, rank, priority);
            this.sessionTime = sessionTime;
            this.sessionCount = sessionCount;
            this.sessionSlot = sessionSlot;
            this.sessionStep = sessionStep;
        }

        @Override
        void writeFields(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException {
            // Base fields come first, so bytes appear in the order 1, 2, 7, 8, 9 and then 3 to 6.
            super.writeFields(recordBuffer, extraBuffer);
            writeOptionalLong(3, sessionTime, recordBuffer);
            writeOptionalInt(4, sessionCount, recordBuffer);
            writeOptionalInt(5, sessionSlot, recordBuffer);
            writeOptionalInt(6, sessionStep, recordBuffer);
        }
    }

    /**
     * Same layout as ViewEventRecord and differs only in its type number, 36.
     */
    static final class ScreenEventRecord extends CustomEventRecord {

        final int rangeStart;
        final int rangeEnd;
        final int stepStart;
        final int stepEnd;

        ScreenEventRecord(String name, String category, int rangeStart, int rangeEnd, int stepStart, int stepEnd, int flags, int rank, int priority) {
            super(36, name, category, flags, rank, priority);
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
            this.stepStart = stepStart;
            this.stepEnd = stepEnd;
        }

        @Override
        void writeFields(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException {
            super.writeFields(recordBuffer, extraBuffer);
            writeOptionalInt(3, rangeStart, recordBuffer);
            writeOptionalInt(4, rangeEnd, recordBuffer);
            writeOptionalInt(5, stepStart, recordBuffer);
            writeOptionalInt(6, stepEnd, recordBuffer);
        }
    }

    static final class ViewEventRecord extends CustomEventRecord {

        final int rangeStart;
        final int rangeEnd;
        final int stepStart;
        final int stepEnd;

        ViewEventRecord(String name, String category, int rangeStart, int rangeEnd, int stepStart, int stepEnd, int flags, int rank, int priority) {
            super(35, name, category, flags, rank, priority);
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
            this.stepStart = stepStart;
            this.stepEnd = stepEnd;
        }

        @Override
        void writeFields(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException {
            super.writeFields(recordBuffer, extraBuffer);
            writeOptionalInt(3, rangeStart, recordBuffer);
            writeOptionalInt(4, rangeEnd, recordBuffer);
            writeOptionalInt(5, stepStart, recordBuffer);
            writeOptionalInt(6, stepEnd, recordBuffer);
        }
    }

    /**
     * Adds eventId as field 10 after the range and step fields.
     */
    static final class PurchaseEventRecord extends CustomEventRecord {

        final int rangeStart;
        final int rangeEnd;
        final int stepStart;
        final int stepEnd;
        final int eventId;

        PurchaseEventRecord(String name, String category, int rangeStart, int rangeEnd, int stepStart, int stepEnd, int flags, int rank, int priority, int eventId) {
            super(34, name, category, flags, rank, priority);
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
            this.stepStart = stepStart;
            this.stepEnd = stepEnd;
            this.eventId = eventId;
        }

        @Override
        void writeFields(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException {
            super.writeFields(recordBuffer, extraBuffer);
            writeOptionalInt(3, rangeStart, recordBuffer);
            writeOptionalInt(4, rangeEnd, recordBuffer);
            writeOptionalInt(5, stepStart, recordBuffer);
            writeOptionalInt(6, stepEnd, recordBuffer);
            writeOptionalInt(10, eventId, recordBuffer);
        }
    }

    /**
     * Identical field layout to PurchaseEventRecord under type 33.
     */
    static final class ActionEventRecord extends CustomEventRecord {

        final int rangeStart;
        final int rangeEnd;
        final int stepStart;
        final int stepEnd;
        final int eventId;

        ActionEventRecord(String name, String category, int rangeStart, int rangeEnd, int stepStart, int stepEnd, int flags, int rank, int priority, int eventId) {
            super(33, name, category, flags, rank, priority);
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
            this.stepStart = stepStart;
            this.stepEnd = stepEnd;
            this.eventId = eventId;
        }

        @Override
        void writeFields(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException {
            super.writeFields(recordBuffer, extraBuffer);
            writeOptionalInt(3, rangeStart, recordBuffer);
            writeOptionalInt(4, rangeEnd, recordBuffer);
            writeOptionalInt(5, stepStart, recordBuffer);
            writeOptionalInt(6, stepEnd, recordBuffer);
            writeOptionalInt(10, eventId, recordBuffer);
        }
    }

    /**
     * Shared base for the event records. name and category go straight to ProtoWriter, while
     * flags, rank and priority go through the validator and can be dropped.
     */
    static abstract class CustomEventRecord extends NumericRecord {

        final String name;
        final String category;
        final int flags;
        final int rank;
        final int priority;

        protected CustomEventRecord(int type, String name, String category, int flags, int rank, int priority) {
            super(type);
            this.name = name;
            this.category = category;
            this.flags = flags;
            this.rank = rank;
            this.priority = priority;
        }

        @Override
        void writeFields(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException {
            ProtoWriter.write(1, name, recordBuffer);
            ProtoWriter.write(2, category, recordBuffer);
            writeOptionalInt(7, flags, recordBuffer);
            writeOptionalInt(8, rank, recordBuffer);
            writeOptionalInt(9, priority, recordBuffer);
        }
    }

    /**
     * Twelve ints mapped in order to fields 1 to 12, each filtered by ValueValidator rather than
     * by a -1 marker.
     */
    static final class IntFieldsRecord extends NumericRecord {

        final int type2;
        final int code;
        final int major;
        final int minor;
        final int width;
        final int height;
        final int depth;
        final int scale;
        final int mode;
        final int level;
        final int count;
        final int total;

        IntFieldsRecord(int type2, int code, int major, int minor, int width, int height, int depth, int scale, int mode, int level, int count, int total) {
            super(32);
            this.type2 = type2;
            this.code = code;
            this.major = major;
            this.minor = minor;
            this.width = width;
            this.height = height;
            this.depth = depth;
            this.scale = scale;
            this.mode = mode;
            this.level = level;
            this.count = count;
            this.total = total;
        }

        @Override
        void writeFields(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException {
            writeOptionalInt(1, type2, recordBuffer);
            writeOptionalInt(2, code, recordBuffer);
            writeOptionalInt(3, major, recordBuffer);
            writeOptionalInt(4, minor, recordBuffer);
            writeOptionalInt(5, width, recordBuffer);
            writeOptionalInt(6, height, recordBuffer);
            writeOptionalInt(7, depth, recordBuffer);
            writeOptionalInt(8, scale, recordBuffer);
            writeOptionalInt(9, mode, recordBuffer);
            writeOptionalInt(10, level, recordBuffer);
            writeOptionalInt(11, count, recordBuffer);
            writeOptionalInt(12, total, recordBuffer);
        }
    }

    /**
     * Records built on this base decide what to omit through ValueValidator instead of -1 or NaN
     * markers.
     */
    static abstract class NumericRecord extends Record {

        protected NumericRecord(int type) {
            super(type);
        }

        /**
         * A rejected value produces no bytes at all for that field number.
         */
        protected static void writeOptionalInt(int index, int value, OutputStream out) throws IOException {
            if (!ValueValidator.isValid(value)) {
                return;
            }
            ProtoWriter.writeInt(index, value, out);
        }

        /**
         * Long counterpart used for CustomLongEventRecord's session time.
         */
        protected static void writeOptionalLong(int index, long value, OutputStream out) throws IOException {
            if (!ValueValidator.isValid(value)) {
                return;
            }
            ProtoWriter.write(index, value, out);
        }
    }

    static final class TaggedStringRecord extends Record {

        final String name;
        final String value;
        final int count;

        TaggedStringRecord(String name, String value, int count) {
            super(29);
            this.name = name;
            this.value = value;
            this.count = count;
        }

        @Override
        void writeFields(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException {
            ProtoWriter.write(1, value, recordBuffer);
            ProtoWriter.write(2, name, recordBuffer);
            // count is written even when it is -1 or 0.
            ProtoWriter.writeInt(3, count, recordBuffer);
        }
    }

    static final class NamedIntRecord extends Record {

        final String name;
        final String value;
        final int count;
        final int limit;
        final int offset;

        NamedIntRecord(String name, String value, int count, int limit, int offset) {
            super(28);
            this.name = name;
            this.value = value;
            this.count = count;
            this.limit = limit;
            this.offset = offset;
        }

        @Override
        void writeFields(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException {
            ProtoWriter.write(1, value, recordBuffer);
            ProtoWriter.write(2, name, recordBuffer);
            ProtoWriter.writeInt(3, count, recordBuffer);
            ProtoWriter.writeInt(5, limit, recordBuffer);
            ProtoWriter.writeInt(6, offset, recordBuffer);
        }
    }

    /**
     * NaN marks the unset doubles, while timeMs and source use -1; a fresh instance writes
     * nothing.
     */
    static final class LocationRecord extends Record {

        int source = -1;

        double latitude = Double.NaN;
        double longitude = Double.NaN;
        double speed = Double.NaN;
        double accuracy = Double.NaN;
        long timeMs = -1;

        LocationRecord() {
            super(26);
        }

        @Override
        void writeFields(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException {
            if (!Double.isNaN(latitude)) {
                ProtoWriter.write(1, latitude, recordBuffer);
            }
            if (!Double.isNaN(longitude)) {
                ProtoWriter.write(2, longitude, recordBuffer);
            }
            if (!Double.isNaN(speed)) {
                ProtoWriter.write(3, speed, recordBuffer);
            }
            if (!Double.isNaN(accuracy)) {
                ProtoWriter.write(4, accuracy, recordBuffer);
            }
            // Any negative converted time is omitted, not only -1.
            if (timeMs > -1) {
                ProtoWriter.write(5, timeMs, recordBuffer);
            }
            // Any source except -1 is written, including other negatives.
            if (source != -1) {
                ProtoWriter.writeInt(6, source, recordBuffer);
            }
        }
    }

    /**
     * The checks are mixed. mcc, rssi and signal drop every negative value, while mnc, lac, cid,
     * level, channel and bands drop only -1. So a value of -2 is written for mnc but not for mcc.
     */
    static final class MetricsRecord extends Record {

        int mcc = -1;
        int mnc = -1;
        int lac = -1;
        int cid = -1;
        int rssi = -1;
        int signal = -1;
        int level = -1;
        int channel = -1;
        int bands = -1;

        MetricsRecord() {
            super(27);
        }

        @Override
        void writeFields(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException {
            if (mcc > -1) {
                ProtoWriter.writeInt(1, mcc, recordBuffer);
            }
            if (mnc != -1) {
                ProtoWriter.writeInt(2, mnc, recordBuffer);
            }
            if (lac != -1) {
                ProtoWriter.writeInt(3, lac, recordBuffer);
            }
            if (cid != -1) {
                ProtoWriter.writeInt(4, cid, recordBuffer);
            }
            if (rssi > -1) {
                ProtoWriter.writeInt(5, rssi, recordBuffer);
            }
            if (signal > -1) {
                ProtoWriter.writeInt(6, signal, recordBuffer);
            }
            if (level != -1) {
                ProtoWriter.writeInt(7, level, recordBuffer);
            }
            if (channel != -1) {
                ProtoWriter.writeInt(8, channel, recordBuffer);
            }
            if (bands != -1) {
                ProtoWriter.writeInt(9, bands, recordBuffer);
            }
        }
    }

    /**
     * The int fields are checked against -1, and the five strings are always handed to
     * ProtoWriter.
     */
    static final class AppInfoRecord extends Record {

        int packageIndex = -1;
        int rank = -1;
        String appName;
        String appVersion;
        String appId;
        String sdk;
        String locale;

        AppInfoRecord() {
            super(25);
        }

        @Override
        void writeFields(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException {
            if (packageIndex != -1) {
                ProtoWriter.writeInt(1, packageIndex, recordBuffer);
            }
            if (rank != -1) {
                ProtoWriter.writeInt(7, rank, recordBuffer);
            }
            ProtoWriter.write(2, appName, recordBuffer);
            ProtoWriter.write(3, appVersion, recordBuffer);
            ProtoWriter.write(4, appId, recordBuffer);
            ProtoWriter.write(5, sdk, recordBuffer);
            ProtoWriter.write(6, locale, recordBuffer);
        }
    }

    /**
     * Three strings as fields 1 to 3, with no sentinel checks.
     */
    static final class IdentityRecord extends Record {

        String userId;
        String userToken;
        String userEmail;

        IdentityRecord() {
            super(24);
        }

        @Override
        void writeFields(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException {
            ProtoWriter.write(1, userId, recordBuffer);
            ProtoWriter.write(2, userToken, recordBuffer);
            ProtoWriter.write(3, userEmail, recordBuffer);
        }
    }

    /**
     * The largest singleton record. Its nested package part is encoded first into extraBuffer and
     * embedded as field 31, followed by fields 1 to 25, each int, float or long omitted when at
     * its marker.
     */
    static final class SessionRecord extends Record {

        final SessionPackageRecord packageRecord = new SessionPackageRecord();

        int kind = -1;
        int status = -1;
        int level = -1;
        int mode = -1;
        int limit = -1;
        int priority = -1;
        int index = -1;
        int retry = -1;
        int depth = -1;

        String appId;
        String deviceId;
        String network;
        String group;
        String token;
        String userId;
        String brand;
        String region;

        float rating = Float.NaN;
        float scale = Float.NaN;
        float ratio = Float.NaN;

        long startTime = -1;
        long beginTime = -1;
        long duration = -1;
        long endTime = -1;
        String label;

        SessionRecord() {
            super(23);
        }

        @Override
        void writeFields(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException {
            // extraBuffer was just reset by writeTo, so its size after this call counts only the
            // nested part's bytes.
            packageRecord.writeTo(extraBuffer);
            if (extraBuffer.size() > 0) {
                // Field 31 is written ahead of field 1, so the nested part always comes first in
                // this record.
                ProtoWriter.write(31, extraBuffer, recordBuffer);
            }
            if (kind != -1) {
                ProtoWriter.writeInt(1, kind, recordBuffer);
            }
            ProtoWriter.write(2, appId, recordBuffer);
            ProtoWriter.write(3, deviceId, recordBuffer);
            ProtoWriter.write(4, network, recordBuffer);
            ProtoWriter.write(5, group, recordBuffer);
            ProtoWriter.write(6, token, recordBuffer);
            ProtoWriter.write(7, userId, recordBuffer);
            ProtoWriter.write(8, brand, recordBuffer);
            // status uses != -1, though setSessionStatus only ever stores 1.
            if (status != -1) {
                ProtoWriter.writeInt(9, status, recordBuffer);
            }
            // level, mode, limit, priority, index and depth use > -1, so any negative value is
            // dropped, unlike kind, status and retry.
            if (level > -1) {
                ProtoWriter.writeInt(10, level, recordBuffer);
            }
            if (mode > -1) {
                ProtoWriter.writeInt(11, mode, recordBuffer);
            }
            if (limit > -1) {
                ProtoWriter.writeInt(12, limit, recordBuffer);
            }
            if (!Float.isNaN(rating)) {
                ProtoWriter.write(13, rating, recordBuffer);
            }
            if (!Float.isNaN(scale)) {
                ProtoWriter.write(14, scale, recordBuffer);
            }
            if (!Float.isNaN(ratio)) {
                ProtoWriter.write(15, ratio, recordBuffer);
            }
            ProtoWriter.write(16, region, recordBuffer);
            if (priority > -1) {
                ProtoWriter.writeInt(17, priority, recordBuffer);
            }
            if (index > -1) {
                ProtoWriter.writeInt(18, index, recordBuffer);
            }
            // The four session times are longs and are written only when greater than -1.
            if (startTime > -1) {
                ProtoWriter.write(19, startTime, recordBuffer);
            }
            if (beginTime > -1) {
                ProtoWriter.write(20, beginTime, recordBuffer);
            }
            if (duration > -1) {
                ProtoWriter.write(21, duration, recordBuffer);
            }
            if (endTime > -1) {
                ProtoWriter.write(22, endTime, recordBuffer);
            }
            if (retry != -1) {
                ProtoWriter.writeInt(23, retry, recordBuffer);
            }
            if (depth > -1) {
                ProtoWriter.writeInt(24, depth, recordBuffer);
            }
            ProtoWriter.write(25, label, recordBuffer);
        }

        /**
         * Not a Record and has no type number; its bytes reach the output only through
         * SessionRecord's field 31.
         */
        static final class SessionPackageRecord {

            String packageName;
            String versionName;
            int flags = -1;
            String installer;
            int signatureHash = -1;

            /**
             * flags and signatureHash default to -1 and are skipped until the session flag or
             * opt-in setter assigns 1 or 0.
             */
            void writeTo(ByteArrayOutputStream out) throws IOException {
                ProtoWriter.write(1, packageName, out);
                ProtoWriter.write(2, versionName, out);
                if (flags != -1) {
                    ProtoWriter.writeInt(3, flags, out);
                }
                ProtoWriter.write(4, installer, out);
                if (signatureHash != -1) {
                    ProtoWriter.writeInt(5, signatureHash, out);
                }
            }
        }
    }

    /**
     * Seven string arrays are handed to ProtoWriter as given, as fields 3 to 9, after the two int
     * fields.
     */
    static final class ArrayFieldsRecord extends Record {

        String[] tags;
        String[] categories;
        String[] labels;
        String[] aliases;
        String[] headers;
        String[] filters;
        String[] values;

        int flags = -1;
        int count = -1;

        ArrayFieldsRecord() {
            super(22);
        }

        @Override
        void writeFields(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException {
            if (flags != -1) {
                ProtoWriter.writeInt(1, flags, recordBuffer);
            }
            if (count > -1) {
                ProtoWriter.writeInt(2, count, recordBuffer);
            }
            ProtoWriter.write(3, tags, recordBuffer);
            ProtoWriter.write(4, categories, recordBuffer);
            ProtoWriter.write(5, labels, recordBuffer);
            ProtoWriter.write(6, aliases, recordBuffer);
            ProtoWriter.write(7, headers, recordBuffer);
            ProtoWriter.write(8, filters, recordBuffer);
            ProtoWriter.write(9, values, recordBuffer);
        }
    }

    /**
     * Four strings as fields 1 to 4 of a type-21 record, set through the setPackage methods.
     */
    static final class PackageRecord extends Record {

        String name;
        String version;
        String installer;
        String signature;

        PackageRecord() {
            super(21);
        }

        @Override
        void writeFields(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException {
            ProtoWriter.write(1, name, recordBuffer);
            ProtoWriter.write(2, version, recordBuffer);
            ProtoWriter.write(3, installer, recordBuffer);
            ProtoWriter.write(4, signature, recordBuffer);
        }
    }

    /**
     * type is the field number under which the record's encoded bytes are written into the output.
     */
    static abstract class Record {

        final int type;

        protected Record(int type) {
            this.type = type;
        }

        /**
         * Implementations write their fields into recordBuffer; extraBuffer serves only as scratch
         * for nested parts.
         */
        abstract void writeFields(ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException;

        // Records that produce no bytes are skipped entirely
        final void writeRecord(OutputStream out, ByteArrayOutputStream recordBuffer, ByteArrayOutputStream extraBuffer) throws IOException {
            // recordBuffer was reset by writeTo just before this call, so its size reflects only
            // this record's fields.
            writeFields(recordBuffer, extraBuffer);
            if (recordBuffer.size() <= 0) {
                return;
            }
            ProtoWriter.write(type, recordBuffer, out);
        }
    }
}
