# Stand-in for the camera (no device here): listens on loopback and answers, over the camera's HTTP command
# channel, the requests that connecting to it and reading its info and settings send. A camera of API type 0
# takes each command as POST /vcam/cmd.cgi?cmd=<name> with a JSON body and answers {"errcode":0,"data":{...}};
# the phone's look for a camera on its Wi-Fi is GET /vcam/cmd.cgi?cmd=API_GetBaseInfo. With --pi-ride it is a ride
# camera (its info reports piRide 1) that records when the phone says (recMode 0: API_CtrlState rec 1 starts, rec 0
# stops, handRecTime the start in seconds). State is kept in memory:
# the info given on the command line, a session id per login, the settings that API_GeneralSave changes, the
# running state (recording, card, power) that API_StateReport reports and API_CtrlState changes, and the
# SD card: the files of the folder given by --sd (the recordings list, sizes in KB as the camera reports them; GET
# /<name> serves a file; API_MmcFormat empties it). A live snapshot of this camera (API type 0) is the GET of the
# picture that the phone names A_<yyyyMMddHHmmss>.jpg (B_ rear, J_ inside): the camera takes it then, onto its SD
# card, as a plain grey frame of its stream's size (the video stream is not stood in). Also kept: the super-download switch, the
# phone's logon records (API_SetLogonInfo, read back newest first by API_GetLogonRecord), the session that
# API_Logout ends, and the time that API_SyncDate sets. A firmware update: API_UpdFileMd5 announces the package
# (file name, md5), POST /UploadFile (multipart) brings it; a package whose md5 is the announced one is installed: the
# camera then reports, as its version, the first line of the package (this stand-in's package format).
# The camera's Wi-Fi name and password (--ssid, --password) are what API_AuthModify last set; base info reports them.
# The phone's live-view state (API_SetAppLiveState) is kept; APP_DeleteEvent deletes the named files from the card.
# The live or playback switch (APP_PlaybackLiveSwitch: switch, playtime) is kept and reported (API_PlayModeQuery,
# playmode); the album state (API_GetIntoAlbumState) reports the camera's own screen out of its album. The av-data
# port (--av-port) takes the live player's connection and holds it, sending nothing (the video is not stood in).
# Messages to the phone wait in the camera's mailbox until the phone's poll (API_GetMailboxData) takes them: a
# finished format (API_MmcFormat) leaves MSG_MMCWarning with error 5, "format done". POST /stand-in/state changes the
# running state as the camera itself would (e.g. {"recTime": 0.1}, its card nearly full) and leaves MSG_StateReport.
# The card's files are told apart by their names, as the app names them: the loop recordings (S_, Q_ rear, J_ inside;
# APP_PlaybackListReq), the other videos are events and the JPEGs pictures (APP_EventListReq: an event video with
# the picture of its name, a picture on its own). GET /<name>_T.jpg serves a file's thumbnail, its first frame made
# by Debian's ffmpeg, 404 where ffmpeg finds no picture in it (a recording of sound only).
# API_GpsFileListReq lists the card's GPS tracks (its .gpx files, e.g. a ride's 20260101120000_60.gpx).
# Base info reports the camera's Bluetooth address (--btmac, btmacaddr), none by default, and its external eMMC
# (--ext-emmc KB: ext_emmccapacity, ext_emmcspare; it holds nothing), none by default; an --sd folder that does not
# exist is a camera with no card in.
# A command this camera does not know gets HTTP 404, so the app takes its "not supported" path. Each request is
# logged.
# With --pi-store it takes the store's wares (info store 1): a file (not the announced package) that POST /UploadFile
# brings whole is installed by API_SkillStart {wareCode, wareId} (one a kind, with its bytes' md5; API_SkillStop
# removes it) and listed by API_SkillQuery (data: [{warecode, wareId, name, size, md5}]); the switch that the app then
# sets (start_sound_switch, osd_switch) is kept with the settings. A file that does not arrive whole (short of its
# length or of its closing boundary) gets HTTP 400.
#
#   python3 stubs/camera/camera_stand_in.py [--port 80] [--ssid BELTETIX_M5_0001] [--sd DIR] [--model "BelteTix M5"]
#       [--pi-ride] [--password PWD] [--setting KEY=VALUE ...] [--btmac ADDR]
#
# The app reaches it through its own settings: dev_ip_addr in <external files dir>/cacheRoot/config.info
# (StorageMgr reads it) and the camera's HTTP port (NetworkContast.HTTP_PORT).
import argparse
import hashlib
import json
import os
import re
import time
import sys
import threading
import struct
import subprocess
import uuid as uuidlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from socketserver import StreamRequestHandler, ThreadingTCPServer
from urllib.parse import parse_qs, unquote, urlsplit

SD_BYTES = 32 * 1000 * 1000 * 1000
SNAPSHOT = re.compile(r"^[ABJ]_\d{14}\.jpg$")
RECORDING = re.compile(r"^[SQJ]_.*\.(MP4|MOV|FLV)$", re.I)
VIDEO, PICTURE = (".MP4", ".MOV", ".FLV"), (".JPG", ".JPEG")


def grey_jpeg(note, w, h):
    """A baseline JPEG of one grey (level 128) frame: every 8x8 block has DC difference 0 and no AC terms, each
    coded as the one-bit code 0 of its table; note goes into a comment segment."""
    def seg(marker, body):
        return struct.pack(">BBH", 0xFF, marker, len(body) + 2) + body
    one_code = bytes([1] + [0] * 15 + [0])
    bits = 2 * (w // 8) * (h // 8)
    return (b"\xff\xd8" + seg(0xFE, note.encode("ascii")) + seg(0xDB, b"\x00" + b"\x01" * 64)
            + seg(0xC0, struct.pack(">BHHB", 8, h, w, 1) + b"\x01\x11\x00")
            + seg(0xC4, b"\x00" + one_code) + seg(0xC4, b"\x10" + one_code)
            + seg(0xDA, b"\x01\x01\x00\x00\x3f\x00") + b"\x00" * ((bits + 7) // 8) + b"\xff\xd9")


class Camera:
    def __init__(self, args):
        self.ssid = args.ssid
        self.password = args.password
        self.app_live = None  # the phone's live-view switch (API_SetAppLiveState)
        self.live_switch = {}  # the phone's live or playback switch and its playtime (APP_PlaybackLiveSwitch)
        self.mailbox = []  # messages for the phone, taken by its next API_GetMailboxData
        self.model = args.model
        self.mac = args.mac
        self.btmac = args.btmac
        self.ext_emmc = args.ext_emmc
        self.uuid = args.mac.replace(":", "").upper() + "2026CAM"
        self.sn = args.sn
        self.version = args.version
        self.sd = args.sd
        self.pi_ride = args.pi_ride
        self.pi_store = args.pi_store
        self.uploaded = None  # (name, bytes) of the last file uploaded that is no firmware
        self.skills = {}  # wareCode -> the installed ware: wareId, name, size, md5
        self.session = None
        self.date = None  # yyyyMMddHHmmss as the phone last set it
        self.update = {}  # the firmware package announced by API_UpdFileMd5
        self.super_download = False
        self.logons = []  # the phone's logon records, oldest first
        self.av_cap = {"aud_pt": "aac", "bs_bitrat": 4096, "bs_frmrate": 30, "bs_pixel": "1920x1080",
                       "aud_samplerate": 16000}
        # Settings as the camera keeps them: numbers are int_params, text string_params.
        self.settings = {"image_quality": "high", "mic_switch": "on", "osd_switch": "on", "start_sound_switch": "on",
                         "wdr_enable": "on", "event_before_time": 10, "event_after_time": 10,
                         "gsensor_mode_100level": 50, "gsensor_mode_parking_100level": 50}
        # The camera's running state (API_StateReport): recording in loop mode, card in, on power; the phone
        # changes one key at a time (API_CtrlState, e.g. rec 0/1 or res).
        self.state = {"rec": 1, "recMode": 1, "recTime": 0.9, "handRecTime": 0, "ride": 0, "type": 0,
                      "res": "1080P", "zoom": 0, "radar": 0, "gps": 1, "emmc": 0, "tf": 1, "charging": 1,
                      "bat": 100, "tipsFormat": 0}
        if self.pi_ride:
            self.state.update(rec=0, recMode=0)
        self.settings["tar_download_mode"] = "single"  # thumbnails one JPEG a file, not tar packs
        for kv in args.setting:
            key, value = kv.split("=", 1)
            self.settings[key] = int(value) if value.lstrip("-").isdigit() else value

    def sd_files(self):
        if not self.sd or not os.path.isdir(self.sd):
            return []
        return sorted(f for f in os.listdir(self.sd) if os.path.isfile(os.path.join(self.sd, f)))

    def sd_used(self):
        return sum(os.path.getsize(os.path.join(self.sd, f)) for f in self.sd_files())

    def recordings(self, events=False):
        """The SD card's loop recordings (with events, its other videos: the events'): start from the yyyyMMddHHmmss
        in the name (else the file's time), end at the file's last write, times in seconds."""
        out = []
        for f in self.sd_files():
            if not f.upper().endswith(VIDEO) or bool(RECORDING.match(f)) == events:
                continue
            path = os.path.join(self.sd, f)
            end = int(os.path.getmtime(path))
            m = re.search(r"(\d{14})", f)
            start = int(time.mktime(time.strptime(m.group(1), "%Y%m%d%H%M%S"))) if m else end
            out.append({"name": f, "starttime": str(start), "endtime": str(max(end, start + 1)),
                        "size": (os.path.getsize(path) + 1023) // 1024})
        return out

    def base_info(self, cam_id=0):
        if cam_id != 0:
            return None
        has_sd = bool(self.sd) and os.path.isdir(self.sd)
        return {
            "cam_id": 0, "uuid": self.uuid, "macaddr": self.mac, "sn": self.sn, "model": self.model,
            "nickname": self.ssid, "password": self.password, "version": self.version, "sensor_type": 1,
            "sdcapacity": SD_BYTES // 1024 if has_sd else 0,
            "sdspare": (SD_BYTES - self.sd_used()) // 1024 if has_sd else 0,
            "sdbrand": "sd" if has_sd else "na", "piRide": 1 if self.pi_ride else -1,
            "store": 1 if self.pi_store else -1, "btmacaddr": self.btmac,
            "ext_emmccapacity": self.ext_emmc, "ext_emmcspare": self.ext_emmc,
        }

    def storage_info(self):
        """The SD card in KB, with its count of normal (not locked) files."""
        if not self.sd or not os.path.isdir(self.sd):
            return {"sdcapacity": 0, "sdspare": 0, "n_num": 0, "g_num": 0}
        return {"sdcapacity": SD_BYTES // 1024, "sdspare": (SD_BYTES - self.sd_used()) // 1024,
                "n_num": len(self.sd_files()), "g_num": 0}

    def thumbnail(self, stem):
        """The first frame of the card's video or picture of this name stem, 320 wide, as ffmpeg makes it; None
        where there is none."""
        src = next((f for f in self.sd_files() if os.path.splitext(f)[0] == stem and f.upper().endswith(VIDEO + PICTURE)), None)
        if not src:
            return None
        out = subprocess.run(["ffmpeg", "-v", "error", "-i", os.path.join(self.sd, src), "-frames:v", "1",
                              "-vf", "scale=320:-2", "-f", "mjpeg", "pipe:1"], capture_output=True)
        return out.stdout if out.returncode == 0 and out.stdout else None

    def dev_type(self):
        return {"mfr": "vYou Technology", "type": 1, "model": self.model}

    def ability(self):
        return {"AppType": 1, "sensor_num": 1, "TransferSupport": 0, "WifiDefaultClose": 0}

    def ctrl_state(self, body):
        key, value = body.get("key"), body.get("value")
        if key not in self.state:
            return None
        old = self.state[key]
        self.state[key] = type(old)(value) if not isinstance(old, str) else str(value)
        if key == "rec" and self.state["rec"] == 1 and old == 0:
            self.state["handRecTime"] = int(time.time())
        return {}

    def snapshot(self, name):
        """Takes the picture that the phone asks for under this name (the camera's own naming) onto the SD card."""
        path = os.path.join(self.sd, name)
        with open(path, "wb") as f:
            w, h = (int(n) for n in self.av_cap["bs_pixel"].split("x"))
            f.write(grey_jpeg("%s taken %s" % (self.model, time.strftime("%Y-%m-%d %H:%M:%S")), w, h))
        return path

    def format_sd(self):
        for f in self.sd_files():
            os.remove(os.path.join(self.sd, f))
        self.mailbox.append({"msgid": "MSG_MMCWarning", "data": json.dumps({"error": 5})})
        return {}

    def delete_files(self, names):
        for f in set(names) & set(self.sd_files()):
            os.remove(os.path.join(self.sd, f))
        return {}

    def general_query(self, body):
        keys = body.get("keys") or list(self.settings)
        ints, strs = [], []
        for k in keys:
            if k in self.settings:
                v = self.settings[k]
                (ints if isinstance(v, int) else strs).append({"key": k, "value": v})
        return {"cam_id": body.get("cam_id", 0), "int_params": ints, "string_params": strs}

    def general_save(self, body):
        for item in body.get("int_params", []):
            self.settings[item["key"]] = int(item["value"])
        for item in body.get("string_params", []):
            self.settings[item["key"]] = str(item["value"])
        return {}


def event_list(cam):
    """The card's events, as the camera album lists them: each event video (big stream) with its start and end in
    seconds and its size in bytes, and the JPG of the same name stem, if the SD card holds one; each other picture
    on its own."""
    files = cam.sd_files()
    events = []
    for rec in cam.recordings(events=True):
        stem = os.path.splitext(rec["name"])[0]
        ev = {"cam_id": 0, "bvideoname": rec["name"], "bvideosize": os.path.getsize(os.path.join(cam.sd, rec["name"])),
              "bstarttime": int(rec["starttime"]), "bendtime": int(rec["endtime"])}
        img = next((f for f in files if os.path.splitext(f)[0] == stem and f.upper().endswith(PICTURE)), None)
        if img:
            ev["imgname"] = img
            ev["imgsize"] = os.path.getsize(os.path.join(cam.sd, img))
        events.append(ev)
    shown = {ev.get("imgname") for ev in events}
    for f in files:
        if f.upper().endswith(PICTURE) and f not in shown:
            events.append({"cam_id": 0, "imgname": f, "imgsize": os.path.getsize(os.path.join(cam.sd, f))})
    return events


class CameraHandler(BaseHTTPRequestHandler):
    camera = None
    protocol_version = "HTTP/1.1"

    def _body(self):
        n = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(n) if n > 0 else b""
        try:
            return json.loads(raw.decode("utf-8")) if raw.strip() else {}
        except ValueError:
            return {}

    def _send(self, status, data, ctype, note):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)
        sys.stdout.write("camera: %s %s -> %d %s\n" % (self.command, self.path, status, note))
        sys.stdout.flush()

    def _reply(self, data):
        if data is None:
            self._send(404, b"", "text/plain", "(not a command of this camera)")
            return
        out = json.dumps({"errcode": 0, "data": data}).encode("utf-8")
        self._send(200, out, "application/json;charset=UTF-8", out.decode("utf-8"))

    def _command(self, name, body):
        cam = self.camera
        if name == "API_GetBaseInfo":
            return cam.base_info(int(body.get("cam_id", 0)))
        if name == "query_devinfo":
            return cam.dev_type()
        if name == "API_RequestSessionID":
            cam.session = uuidlib.uuid4().hex
            return {"acSessionId": cam.session}
        if name == "API_RequestCertificate":
            return {"level": body.get("level", 0)}
        if name == "API_QueryCameraAbility":
            return cam.ability()
        if name == "API_Logout":
            cam.session = None
            return {}
        if name == "API_SuperDownload":
            cam.super_download = body.get("switch") == "on"
            return {}
        if name == "API_GetGpsState":
            return {"gpsstate": cam.state["gps"]}
        if name == "API_SetLogonInfo":
            cam.logons.append({k: body.get(k, "") for k in ("device_name", "imei", "logon_time", "postion")})
            return {}
        if name == "API_GetLogonRecord":
            return {"info": cam.logons[::-1][:int(body.get("num", 6))]}
        if name in ("API_MmcFormat", "API_MmcFormatSecondStorage") and cam.sd:
            return cam.format_sd()
        if name == "API_GetMailboxData":
            mail, cam.mailbox = cam.mailbox, []
            return {"msg": mail}
        if name == "API_SetAppLiveState":
            cam.app_live = body.get("switch")
            return {}
        if name == "APP_PlaybackLiveSwitch":
            cam.live_switch = {"switch": body.get("switch"), "playtime": body.get("playtime")}
            return {}
        if name == "API_PlayModeQuery":
            return {"playmode": cam.live_switch.get("switch")}
        if name == "API_GetIntoAlbumState":
            return {"IntoAlbumstate": 0}  # no one browses the album on the camera's own screen here
        if name == "APP_DeleteEvent" and cam.sd:
            return cam.delete_files(body.get("file") or [])
        if name == "API_AuthModify":
            cam.ssid, cam.password = body.get("username", cam.ssid), body.get("password", cam.password)
            return {}
        if name == "API_RestartWifi":
            return {}
        if name == "API_Ctrl4GReset":  # the camera restarts with its 4G network: the phone's session ends
            cam.session = None
            return {}
        if name == "API_UpdFileMd5":
            cam.update = body
            return {}
        if name == "API_SyncDate":
            cam.date = body.get("date", cam.date)
            return {}
        if name == "API_SkillStart" and cam.pi_store and cam.uploaded:
            (file_name, data), cam.uploaded = cam.uploaded, None
            cam.skills[body.get("wareCode")] = {"warecode": body.get("wareCode"), "wareId": body.get("wareId"),
                                               "name": file_name, "size": len(data),
                                               "md5": hashlib.md5(data).hexdigest()}
            return {}
        if name == "API_SkillStop" and cam.pi_store:
            cam.skills.pop(body.get("wareCode"), None)
            return {}
        if name == "API_SkillQuery" and cam.pi_store:
            return [v for k, v in cam.skills.items() if body.get("wareCode") in ("", None, k)]
        if name == "APP_AvCapReq":
            return cam.av_cap
        if name == "APP_AvCapSet":
            for k, v in body.items():
                cam.av_cap[k] = v
            return {}
        if name == "API_GetStorageInfo":
            return cam.storage_info()
        if name == "API_Get_PageFileListStatus":
            return {"page_status": "off", "filenum": len(cam.sd_files())}
        if name in ("APP_PlaybackListReq", "APP_FirstStorageFileListReq"):
            return {"file": cam.recordings()}
        if name == "API_GpsFileListReq":  # the card's GPS tracks (.gpx, as the test put them there); GET /<name> serves each
            return {"file": [{"name": f} for f in cam.sd_files() if f.lower().endswith(".gpx")]}
        if name == "API_StateReport":
            return {"API_StateReport": cam.state}
        if name == "API_CtrlState":
            return cam.ctrl_state(body)
        if name == "API_GeneralQuery":
            return cam.general_query(body)
        if name == "API_GeneralSave":
            return cam.general_save(body)
        # The camera album's event list: each event video on the SD card with the photo (JPG) taken with it, and
        # the other photos.
        if name in ("APP_EventListReq", "APP_EventListReq_RearCam"):
            return {"event": event_list(cam)}
        return None

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == "/vcam/cmd.cgi":
            name = (parse_qs(url.query).get("cmd") or [""])[0].strip()
            self._reply(self._command(name, {}))
            return
        name = os.path.basename(unquote(url.path))
        if self.camera.sd and SNAPSHOT.match(name) and name not in self.camera.sd_files():
            self.camera.snapshot(name)
        if name in self.camera.sd_files():
            with open(os.path.join(self.camera.sd, name), "rb") as f:
                data = f.read()
            self._send(200, data, "application/octet-stream", "(%d bytes)" % len(data))
            return
        thumb = self.camera.sd and name.endswith("_T.jpg") and self.camera.thumbnail(name[:-len("_T.jpg")])
        if thumb:
            self._send(200, thumb, "image/jpeg", "(thumbnail, %d bytes)" % len(thumb))
            return
        self._send(404, b"", "text/plain", "(no such file)")

    def do_POST(self):
        url = urlsplit(self.path)
        if url.path == "/UploadFile":
            return self._firmware()
        body = self._body()
        if url.path == "/stand-in/state":
            # The camera's state changes on its own (e.g. its card fills up): kept and mailed to the phone.
            self.camera.state.update(body)
            self.camera.mailbox.append({"msgid": "MSG_StateReport", "data": json.dumps({"API_StateReport": self.camera.state})})
            return self._reply({})
        if url.path != "/vcam/cmd.cgi":
            self._send(404, b"", "text/plain", "(not a command path)")
            return
        name = (parse_qs(url.query).get("cmd") or [""])[0].strip()
        sys.stdout.write("camera: %s body %s\n" % (name, json.dumps(body)))
        self._reply(self._command(name, body))

    def _firmware(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length)
        boundary = self.headers.get("Content-Type", "").split("boundary=")[-1].encode()
        if len(raw) < length or b"--" + boundary + b"--" not in raw:
            return self._send(400, b"incomplete", "text/plain", "(the file did not arrive whole)")
        part = raw.split(b"--" + boundary)[1]
        head, data = part.split(b"\r\n\r\n", 1)
        data = data[:-2]
        name = re.search(rb'filename="([^"]*)"', head)
        name = name.group(1).decode() if name else ""
        if self.camera.pi_store and name != self.camera.update.get("filename"):
            self.camera.uploaded = (name, data)
            return self._send(200, b"OK", "text/plain", "(kept %s, %d bytes)" % (name, len(data)))
        if hashlib.md5(data).hexdigest() != self.camera.update.get("md5"):
            return self._send(400, b"md5 mismatch", "text/plain", "(not the announced package)")
        self.camera.version = data.split(b"\n")[0].decode().strip()
        self._send(200, b"OK", "text/plain", "(installed %s)" % self.camera.version)

    def log_message(self, fmt, *args):
        pass


class AvDataHandler(StreamRequestHandler):
    """The live player's connection to the av-data port, held until the phone closes it; no frames are sent."""

    def handle(self):
        sys.stdout.write("camera: av-data connection from %s:%d\n" % self.client_address)
        sys.stdout.flush()
        while self.rfile.read1(4096):
            pass


def main():
    p = argparse.ArgumentParser()
    p.add_argument("--port", type=int, default=80)
    p.add_argument("--ssid", default="BELTETIX_M5_0001")
    p.add_argument("--model", default="BelteTix M5")
    p.add_argument("--mac", default="02:00:00:00:c0:01")
    p.add_argument("--btmac", default="", help="the camera's Bluetooth address (BLE), none by default")
    p.add_argument("--ext-emmc", type=int, default=0, help="the size in KB of the camera's external eMMC, none by default")
    p.add_argument("--sn", default="SN0001")
    p.add_argument("--pi-store", action="store_true", help="a camera that takes the store's wares")
    p.add_argument("--version", default="v3.0.0.1")
    p.add_argument("--sd", default=None, help="folder whose files are the SD card's")
    p.add_argument("--pi-ride", action="store_true", help="a ride camera, recording when the phone says")
    p.add_argument("--password", default="", help="the camera's Wi-Fi password")
    p.add_argument("--av-port", type=int, default=8889, help="the live stream's port (NetworkContast.avDataPort)")
    p.add_argument("--setting", action="append", default=[], help="a setting as the camera reports it, KEY=VALUE")
    args = p.parse_args()
    CameraHandler.camera = Camera(args)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), CameraHandler)
    ThreadingTCPServer.allow_reuse_address = ThreadingTCPServer.daemon_threads = True
    av = ThreadingTCPServer(("127.0.0.1", args.av_port), AvDataHandler)
    threading.Thread(target=av.serve_forever, daemon=True).start()
    sys.stdout.write("camera stand-in listening on 127.0.0.1:%d (%s)\n" % (args.port, args.ssid))
    sys.stdout.flush()
    server.serve_forever()


if __name__ == "__main__":
    main()
