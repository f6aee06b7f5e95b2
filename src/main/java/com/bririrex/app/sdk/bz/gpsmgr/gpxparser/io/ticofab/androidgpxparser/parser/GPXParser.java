package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser;

import android.util.Xml;

import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Extensions;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Gpx;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Point;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Route;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.RoutePoint;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Track;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.TrackPoint;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.TrackSegment;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.WayPoint;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a GPX file of the camera: waypoints, routes and tracks; a point's extensions are one
 * comma list of values, a track's extensions hold the ride model ("mode") and calories.
 */
public class GPXParser {

    /**
     * With namespace processing off, XmlPullParser expects null as the attribute namespace, and
     * require with null does not check the namespace.
     */
    public static final String NAMESPACE = null;

    public Gpx parse(File file) throws XmlPullParserException, IOException {
        // The stream is closed in finally whether parsing succeeds or throws; the name and path
        // are set only on success.
        InputStream in = new FileInputStream(file);
        try {
            Gpx gpx = parse(in);
            gpx.setGpxName(file.getName());
            gpx.setGpxPath(file.getAbsolutePath());
            return gpx;
        } finally {
            in.close();
        }
    }

    public Gpx parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // A null encoding lets the parser detect it from the document.
        parser.setInput(in, null);
        // nextTag moves past the prolog and whitespace to the root start tag, and require throws
        // unless that tag is gpx.
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, NAMESPACE, "gpx");
        String version = parser.getAttributeValue(NAMESPACE, "version");
        String creator = parser.getAttributeValue(NAMESPACE, "creator");
        List<WayPoint> wayPoints = new ArrayList<>();
        List<Route> routes = new ArrayList<>();
        List<Track> tracks = new ArrayList<>();
        // The loop runs until the gpx end tag; text, comments and other events between children
        // are passed over.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "wpt":
                    // The cast holds because a WayPoint builder is passed in; the same pairing
                    // holds for route and track points.
                    wayPoints.add((WayPoint) readPoint(parser, new WayPoint.Builder(), "wpt"));
                    break;
                case "rte":
                    routes.add(readRoute(parser));
                    break;
                case "trk":
                    tracks.add(readTrack(parser));
                    break;
                default:
                    skip(parser);
                    break;
            }
        }
        return new Gpx(version, creator, wayPoints, routes, tracks);
    }

    private Route readRoute(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = null;
        List<RoutePoint> points = new ArrayList<>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if ("rtept".equals(parser.getName())) {
                points.add((RoutePoint) readPoint(parser, new RoutePoint.Builder(), "rtept"));
            } else if ("name".equals(parser.getName())) {
                // With several name elements the last one wins; a route without one gets null.
                name = readText(parser);
            } else {
                skip(parser);
            }
        }
        return new Route(name, points);
    }

    private Track readTrack(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = null;
        List<TrackSegment> segments = new ArrayList<>();
        Extensions extensions = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "trkseg":
                    segments.add(readSegment(parser));
                    break;
                case "name":
                    name = readText(parser);
                    break;
                case "extensions":
                    // Several extensions elements leave only the last one's values; without any,
                    // the track's extensions stay null.
                    extensions = readTrackExtensions(parser);
                    break;
                default:
                    skip(parser);
                    break;
            }
        }
        return new Track(name, segments, extensions);
    }

    private TrackSegment readSegment(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<TrackPoint> points = new ArrayList<>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if ("trkpt".equals(parser.getName())) {
                points.add((TrackPoint) readPoint(parser, new TrackPoint.Builder(), "trkpt"));
            } else {
                skip(parser);
            }
        }
        return new TrackSegment.Builder().setTrackPoints(points).build();
    }

    private Extensions readTrackExtensions(XmlPullParser parser) throws XmlPullParserException, IOException {
        Extensions.Builder builder = new Extensions.Builder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if ("mode".equals(parser.getName())) {
                // mode goes through toInteger, so "2" and "2.0" both give 2, and text that is not
                // a number gives null.
                builder.setModel(toInteger(readText(parser)));
            } else if ("calories".equals(parser.getName())) {
                builder.setCalories(toDouble(readText(parser)));
            } else {
                skip(parser);
            }
        }
        return builder.build();
    }

    private Point readPoint(XmlPullParser parser, Point.Builder<?> builder, String tag)
            throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, tag);
        // A missing or non-numeric lat or lon attribute leaves that coordinate null rather than
        // stopping the parse.
        builder.setLatitude(toDouble(parser.getAttributeValue(NAMESPACE, "lat")));
        builder.setLongitude(toDouble(parser.getAttributeValue(NAMESPACE, "lon")));
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "ele":
                    builder.setElevation(toDouble(readText(parser)));
                    break;
                case "time":
                    builder.setTime(toTime(readText(parser)));
                    break;
                case "name":
                    builder.setName(readText(parser));
                    break;
                case "extensions":
                    String text = readText(parser);
                    // Only text directly inside extensions counts, because readText skips child
                    // elements. The pieces are not trimmed one by one: "12, 34" becomes "12" and "
                    // 34", and empty text gives one empty string.
                    builder.setExtensions(new Extensions.Builder().setData(text.trim().split(",")).build());
                    break;
                default:
                    skip(parser);
                    break;
            }
        }
        return builder.build();
    }

    /**
     * Must start on a start tag. Joins the text events up to the element's end tag, skipping
     * nested elements whole, and returns the result trimmed.
     */
    private String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (parser.getEventType() == XmlPullParser.START_TAG) {
                skip(parser);
            }
        }
        return text.toString().trim();
    }

    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The parser must be on a start tag, which counts as depth 1. For <a><b/></a>, depth goes
        // to 2 at b's start, 1 at its end and 0 at a's end, where the loop stops after consuming
        // that tag.
        int depth = 1;
        while (depth != 0) {
            int event = parser.next();
            if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.START_TAG) {
                depth++;
            }
        }
    }

    private static Double toDouble(String s) {
        try {
            // Null, empty and unparsable text all give null, so callers cannot tell them apart.
            return s == null || s.isEmpty() ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer toInteger(String s) {
        Double d = toDouble(s);
        // intValue truncates toward zero: "3.9" gives 3 and "-1.5" gives -1.
        return d == null ? null : d.intValue();
    }

    private static DateTime toTime(String s) {
        try {
            // withOffsetParsed keeps the offset written in the text, so a time ending in +02:00
            // stays at +02:00 instead of being shifted to the default zone. Text that is not ISO
            // 8601 gives null.
            return s == null || s.isEmpty() ? null : ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
