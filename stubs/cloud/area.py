# Cloud stand-in area (loaded by cloud_stand_in.py): the regions (provinces, their cities, their counties) that an
# operator puts up, listed to the address page's region picker; kept in memory, none until put up.
#   POST /stand-in/areas                                     operator: {"provinces": [{"provinceId", "provinceName",
#                                                            "cities": [{"cityId", "cityName", "counties":
#                                                            [{"countyId", "countyName"}]}]}]}
#   GET  .../staticData/api/v1/info/area/listProvince        the provinces
#   GET  .../staticData/api/v1/info/area/listCity/<id>       the cities of a province (none for an unknown one)
#   GET  .../staticData/api/v1/info/area/listCounty/<id>     the counties of a city (none for an unknown one)


def _plain(items, inner):
    return [{k: v for k, v in i.items() if k != inner} for i in items]


def route(req, c):
    if not hasattr(c, "provinces"):
        c.provinces = []
    if req.command == "POST" and req.path == "/stand-in/areas":
        c.provinces.extend(req.body.get("provinces") or [])
        return 200, {"provinces": len(c.provinces)}
    if req.command != "GET" or "/staticData/api/v1/info/area/" not in req.path:
        return None
    name, _, key = req.path.split("/info/area/", 1)[1].partition("/")
    if name == "listProvince":
        return 200, c.envelope(0, _plain(c.provinces, "cities"))
    if name == "listCity":
        found = next((p.get("cities") or [] for p in c.provinces if str(p.get("provinceId")) == key), [])
        return 200, c.envelope(0, _plain(found, "counties"))
    if name == "listCounty":
        cities = [city for p in c.provinces for city in p.get("cities") or []]
        return 200, c.envelope(0, next((city.get("counties") or [] for city in cities
                                        if str(city.get("cityId")) == key), []))
    return None
