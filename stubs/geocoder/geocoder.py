#!/usr/bin/env python3
"""Stand-in for the outside map services the driver's app asks when the taxi server lays no routes.

Not the real services: a small HTTP program for running and testing the app on this machine.
  GET /1.x/?format=json&geocode=LON,LAT        the address nearest the point (reverse geocoding)
  GET /1.x/?format=json&geocode=TEXT&ll=&spn=  the addresses whose street contains TEXT
  GET /directions/v2/route?unit=k&from=LAT,LON&to=LAT,LON[&to=...]  length (km) and time (s) of a route
Answers in the JSON shape ru.zenrenix.www.utils.YandexGeoCoding and ApiWrapper read. Addresses come
from a small data file. The app finds it through its setting "geocoderAddress" (http://HOST:PORT).

Run: python3 stubs/geocoder/geocoder.py PORT [ADDRESSES_FILE]
"""
import json
import math
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

SPEED_KMH = 30.0


def distance_km(lat1, lon1, lat2, lon2):
    dlat, dlon = math.radians(lat2 - lat1), math.radians(lon2 - lon1)
    a = math.sin(dlat / 2) ** 2 + math.cos(math.radians(lat1)) * math.cos(math.radians(lat2)) * math.sin(dlon / 2) ** 2
    return 2 * 6371.0 * math.atan2(math.sqrt(a), math.sqrt(1 - a))


def geo_object(a):
    return {"GeoObject": {
        "name": f"{a['street']}, {a['house']}",
        "metaDataProperty": {"GeocoderMetaData": {
            "precision": "exact", "kind": "house",
            "AddressDetails": {"Country": {"AdministrativeArea": {"SubAdministrativeArea": {
                "Locality": {"LocalityName": a["city"], "Thoroughfare": {
                    "ThoroughfareName": a["street"], "Premise": {"PremiseNumber": a["house"]}}}}}}}}},
        "Point": {"pos": f"{a['lon']} {a['lat']}"}}}


class Handler(BaseHTTPRequestHandler):
    addresses = []

    def do_GET(self):
        url = urlparse(self.path)
        q = parse_qs(url.query)
        if url.path.rstrip("/") == "/1.x":
            body = self.geocode(q.get("geocode", [""])[0])
        elif url.path == "/directions/v2/route":
            body = self.route([q.get("from", [""])[0]] + q.get("to", []))
        else:
            self.send_error(404)
            return
        if body is None:
            self.send_error(400)
            return
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def geocode(self, text):
        try:
            lon, lat = (float(x) for x in text.split(","))
            found = sorted(self.addresses, key=lambda a: distance_km(lat, lon, a["lat"], a["lon"]))[:1]
        except ValueError:
            found = [a for a in self.addresses if text.lower() in a["street"].lower()]
        return {"response": {"GeoObjectCollection": {"featureMember": [geo_object(a) for a in found]}}}

    def route(self, points):
        try:
            coords = [tuple(float(x) for x in p.split(",")) for p in points]
        except ValueError:
            return None
        if len(coords) < 2:
            return None
        km = sum(distance_km(*coords[i], *coords[i + 1]) for i in range(len(coords) - 1))
        return {"route": {"distance": round(km, 3), "time": int(km / SPEED_KMH * 3600)}}

    def log_message(self, fmt, *args):
        sys.stderr.write("geocoder: " + fmt % args + "\n")


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8090
    path = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "addresses.json")
    with open(path, encoding="utf-8") as f:
        Handler.addresses = json.load(f)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()


if __name__ == "__main__":
    main()
