# Cloud stand-in area (loaded by cloud_stand_in.py): the cloud's tables that an operator would keep; none is put up
# here, so each answers empty.
#   GET  .../staticData/api/v1/cdnconfig/mapping          the CDN host mappings (none: an empty "data")
#   POST .../staticData/api/v1/region/getRegionPolicy     the policy of a country code (none)
#   POST .../staticData/api/v1/sdevice/service/list       the camera service addresses (none: an empty "data")
#   GET  .../staticData/api/v1/region/getApns           the camera APNs of a country: a plain list (none)
#   GET  .../beltetix/api/v1/traffic/wfrule/<city>        the traffic rules of a city: a plain list (none)
#   POST .../beltetix/api/v1/sport/query                  the watermark templates: a plain list (none)
#   POST .../beltetix/api/v1/phoneAbility/queryPhoneAbility  the abilities known of the phone sent (none)


def route(req, c):
    path = req.path
    if req.command == "GET" and path.endswith("/staticData/api/v1/cdnconfig/mapping") \
            or req.command == "POST" and path.endswith("/staticData/api/v1/sdevice/service/list"):
        return 200, c.envelope(0, {"data": []})
    if req.command == "POST" and path.endswith("/staticData/api/v1/region/getRegionPolicy"):
        return 200, c.envelope(0, None)
    if req.command == "GET" and ("/beltetix/api/v1/traffic/wfrule/" in path or path.endswith("/region/getApns")) \
            or req.command == "POST" and path.endswith("/beltetix/api/v1/sport/query"):
        return 200, []
    if req.command == "POST" and path.endswith("/beltetix/api/v1/phoneAbility/queryPhoneAbility"):
        return 200, {"phoneModel": req.body.get("phoneModel"), "phoneSystem": req.body.get("phoneSystem"), "ability": []}
    return None
