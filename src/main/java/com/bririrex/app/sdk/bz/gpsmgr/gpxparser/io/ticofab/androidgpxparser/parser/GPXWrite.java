/*
 * Writes a Gpx object to a file as GPX 1.0 XML through Android's XmlSerializer. write sets up a
 * UTF-8 document and hands the serializer to writeGpx, which adds the root attributes and then
 * writes way points, routes and tracks in that order. Tracks go down through segments to points,
 * each level returning early on a null or empty list. writeLine puts a line-separator text node
 * between elements so the file is split over lines.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Extensions;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Gpx;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Point;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Route;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Track;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.TrackPoint;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.TrackSegment;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.WayPoint;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.joda.time.format.ISODateTimeFormat;
import org.xmlpull.v1.XmlSerializer;

public class GPXWrite {

    /**
     * Uses the platform separator, or "\n" if that property is not set.
     */
    private static final String LINE_SPLIT = System.getProperty("line.separator", "\n");
    private static final String XMLNS = "http://www.topografix.com/GPX/1/0";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String SCHEMA_LOCATION = "http://www.topografix.com/GPX/1/0 http://www.topografix.com/GPX/1/0/gpx.xsd";

    /**
     * Replaces the file's existing content. The finally block closes the stream even if
     * serializing throws, and the exception still reaches the caller.
     */
    public void write(File gpxFile, Gpx gpx) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(gpxFile);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(fos, "UTF-8");
            // Passing true writes standalone="yes" in the XML declaration.
            serializer.startDocument("UTF-8", true);
            writeGpx(serializer, gpx);
            serializer.endDocument();
            // Flushing pushes any buffered output into the stream before the finally block closes
            // it.
            serializer.flush();
        } finally {
            IoUtils.closeSilently(fos);
        }
    }

    /**
     * The attributes must follow startTag directly, before any text or child is written. The
     * namespace and schema declarations are written as ordinary attributes with literal prefixed
     * names.
     */
    private void writeGpx(XmlSerializer serializer, Gpx gpx) throws IOException {
        writeLine(serializer);
        serializer.startTag(GPXParser.NAMESPACE, "gpx");
        serializer.attribute(GPXParser.NAMESPACE, "xmlns", XMLNS);
        serializer.attribute(GPXParser.NAMESPACE, "xmlns:xsi", XSI);
        serializer.attribute(GPXParser.NAMESPACE, "xsi:schemaLocation", SCHEMA_LOCATION);
        serializer.attribute(GPXParser.NAMESPACE, "creator", gpx.getCreator());
        serializer.attribute(GPXParser.NAMESPACE, "version", gpx.getVersion());

        writeWayPoints(serializer, gpx.getWayPoints());
        writeRoutes(serializer, gpx.getRoutes());
        writeTrack(serializer, gpx.getTracks());

        serializer.endTag(GPXParser.NAMESPACE, "gpx");
    }

    private void writeRoutes(XmlSerializer serializer, List<Route> routes) {
    }

    private void writeWayPoints(XmlSerializer serializer, List<WayPoint> wayPoints) {

    }

    /**
     * One trk element wraps every track in the list. For two tracks with one segment each, the
     * output is trk holding trkseg, extensions, trkseg, extensions. The early return keeps an
     * empty trk from being written.
     */
    private void writeTrack(XmlSerializer serializer, List<Track> tracks) throws IOException {
        if (CollectionUtils.isNullOrEmpty(tracks)) {
            return;
        }

        writeLine(serializer);
        serializer.startTag(GPXParser.NAMESPACE, "trk");
        for (Track track : tracks) {
            writeSegment(serializer, track.getTrackSegments());
            writeExtensions(serializer, track.getExtensions());
        }

        writeLine(serializer);
        serializer.endTag(GPXParser.NAMESPACE, "trk");
        writeLine(serializer);
    }

    /**
     * A single trkseg wraps the points of all segments in the list, so segment boundaries are not
     * kept in the output.
     */
    private void writeSegment(XmlSerializer serializer, List<TrackSegment> trackSegments) throws IOException {
        if(CollectionUtils.isNullOrEmpty(trackSegments)) {
            return;
        }
        writeLine(serializer);
        serializer.startTag(GPXParser.NAMESPACE, "trkseg");
        for(TrackSegment trackSegment : trackSegments) {
            writeTrackPoint(serializer, trackSegment.getTrackPoints(), "trkpt");
        }
        serializer.endTag(GPXParser.NAMESPACE, "trkseg");
    }

    /**
     * A null value skips the element entirely. Any other value is written through toString, so a
     * boxed Integer 12 becomes "12".
     */
    private void writeText(XmlSerializer serializer, String name, Object text) throws IOException{
        if(text == null) {
            return ;
        }
        serializer.startTag(GPXParser.NAMESPACE, name);
        serializer.text(text.toString());
        serializer.endTag(GPXParser.NAMESPACE, name);
    }

    /**
     * A missing latitude or longitude is written as "0.0". ele is always written, as elevation cut
     * to an int: 12.9 becomes "12" and null becomes 0. time is left out when null, and otherwise
     * is written in UTC with no milliseconds, such as yyyy-MM-ddTHH:mm:ssZ.
     */
    private void writePoint(XmlSerializer serializer, Point point, String tag) throws IOException{
        writeLine(serializer);
        serializer.startTag(GPXParser.NAMESPACE, tag);
        serializer.attribute(GPXParser.NAMESPACE, "lat", point.getLatitude() != null ? point.getLatitude().toString() : "0.0");
        serializer.attribute(GPXParser.NAMESPACE, "lon", point.getLongitude() != null ? point.getLongitude().toString() : "0.0");
        writeLine(serializer);
        writeText(serializer, "ele", point.getElevation() != null ? point.getElevation().intValue() : 0);
        writeLine(serializer);
        writeText(serializer, "time", point.getTime() != null ? point.getTime().toString(ISODateTimeFormat.dateTimeNoMillis().withZoneUTC()) : null);
        // The data array becomes one comma-joined text element, so {"a","b"} is written as "a,b".
        if(point.getExtensions() != null && point.getExtensions().getData() != null) {
            writeLine(serializer);
           writeText(serializer, "extensions", TextUtils.join(",", point.getExtensions().getData()));
        }
        writeLine(serializer);
        serializer.endTag(GPXParser.NAMESPACE, tag);
    }

    /**
     * The tag is passed on to each point; writeSegment passes "trkpt".
     */
    private void writeTrackPoint(XmlSerializer serializer, List<TrackPoint> trackPoints, String tag) throws IOException {
        if(CollectionUtils.isNullOrEmpty(trackPoints)) {
            return ;
        }
        for(TrackPoint point : trackPoints) {
            writePoint(serializer, point, tag);
        }
        writeLine(serializer);
    }

    /**
     * Writes track-level extensions. The model goes under the tag "mode" as an int. Calories are
     * written as a double, so a missing value becomes "0.0" instead of being left out.
     */
    private void writeExtensions(XmlSerializer serializer, Extensions extension) throws IOException{
        if(extension == null) {
            return;
        }
        writeLine(serializer);
        serializer.startTag(GPXParser.NAMESPACE, "extensions");
        writeLine(serializer);

        writeText(serializer, "mode", extension.getModel() != null ? extension.getModel().intValue() : 0);
        writeLine(serializer);

        writeText(serializer, "calories", extension.getCalories() != null ? extension.getCalories() : 0d);
        writeLine(serializer);
        serializer.endTag(GPXParser.NAMESPACE, "extensions");
    }

    private void writeLine(XmlSerializer serializer) throws IOException {
        serializer.text(LINE_SPLIT);
    }
}
