<!DOCTYPE html>
<!-- Stands in for the telematics server's web map: a plain page that defines the functions the
     client calls, keeps and lists the markers, lines, route and points it is given, shows them in a
     lon/lat view, and calls the client back (window.java) on clicks and its context menu. -->
<html><head><meta charset="utf-8"><title>LogiwebMap</title>
<style>
body{margin:0;font:12px Arial;overflow:hidden}
#map{position:absolute;left:0;top:0;right:0;bottom:0;background:#e8eedc}
.m{position:absolute;width:10px;height:10px;margin:-5px;border-radius:5px;background:#c00}
.p{background:#06c}.l{background:#080;width:6px;height:6px;margin:-3px}
.t{position:absolute;white-space:nowrap;font-size:10px;transform:translate(6px,-6px)}
#menu{position:absolute;display:none;background:#fff;border:1px solid #888}
#menu div{padding:3px 8px;cursor:pointer}
</style></head>
<body><div id="map"></div><div id="menu"></div>
<script>
var markers = {}, pois = [], lines = {}, route = [], routeMarkers = [], infoboxes = {}, layers = {};
var keyTexts = {}, contextMenu = false, initialized = false, lastX = 0, lastY = 0, clickedMarker = null;
var view = {minLon: 5, minLat: 47, maxLon: 15, maxLat: 55};
var el = document.getElementById('map'), menu = document.getElementById('menu');

function isMapInitialized() { return initialized; }
function setCenter(minLon, minLat, maxLon, maxLat) {
  if (maxLon - minLon < 0.02) { minLon -= 0.01; maxLon += 0.01; }
  if (maxLat - minLat < 0.02) { minLat -= 0.01; maxLat += 0.01; }
  view = {minLon: +minLon, minLat: +minLat, maxLon: +maxLon, maxLat: +maxLat}; draw();
}
var map = { setCenter: function(p) {
  var w = (view.maxLon - view.minLon) / 2, h = (view.maxLat - view.minLat) / 2;
  setCenter(p.x - w, p.y - h, p.x + w, p.y + h); } };
function getMarker() { var m = clickedMarker; clickedMarker = null; return m; }
function getLastX() { return lastX; }
function getLastY() { return lastY; }
function addPOI(lon, lat, name, icon, info) { pois.push({lon: lon, lat: lat, title: name, icon: icon, info: info}); draw(); }
function clearPOIs() { markers = {}; pois = []; lines = {}; route = []; routeMarkers = []; infoboxes = {}; draw(); }
function clearMarker(id) { delete markers[id]; delete lines[id]; draw(); }
function clearRouteLayer() { route = []; routeMarkers = []; draw(); }
function put(id, lon, lat, title, icon, info, kind) {
  markers[id] = {id: id, lon: +lon, lat: +lat, title: title, icon: icon, info: info, kind: kind}; draw(); }
function addGenericMarker(icon, id, lon, lat, title, info, mark) { put(id, lon, lat, mark ? mark + ' ' + title : title, icon, info, 'generic'); }
function addGenericMarkerWithoutInfobox(icon, id, lon, lat, title) { put(id, lon, lat, title, icon, null, 'vehicle'); }
function addGenericMarkerWithoutInfoboxWithBD(icon, id, lon, lat, title) { put(id, lon, lat, title, icon, null, 'vehicle'); }
function addGenericMarkerWithOffset(icon, id, lon, lat) { put(id, lon, lat, id, icon, null, 'offset'); }
function addHtmlMarkerWithOffset(html, id, lon, lat, dx, dy) { put(id, lon, lat, id, null, html, 'html'); }
function addGenericMarkerInfobox(id, html) { infoboxes[id] = html; if (markers[id]) markers[id].info = html; }
function closeVehicleInfobox() {}
function addMarkerLine(id, coords) { lines[id] = coords; draw(); }
function drawRoute(points) { route = points; draw(); }
function addRouteMarker(x, y, id, text, img) { routeMarkers.push({id: id, lon: x / 100000, lat: y / 100000, title: text, icon: img}); draw(); }
function setEnableBackground(b) { layers.background = b; el.style.background = b ? '#e8eedc' : '#fff'; }
function setEnableCities(b) { layers.cities = b; }
function setEnableMapObjects(b) { layers.mapObjects = b; }
function setKeyText(key, text) { keyTexts[key] = text; }
function enableContextMenu(b) { contextMenu = b; }

/* the lists the page keeps, as JSON text */
function getMarkerList() { var l = []; for (var id in markers) l.push(markers[id]); return JSON.stringify(l); }
function getLineList() { return JSON.stringify(lines); }
function getRoute() { return JSON.stringify({route: route, points: routeMarkers}); }
function getPOIList() { return JSON.stringify(pois); }

function px(lon, lat) {
  return [(lon - view.minLon) / (view.maxLon - view.minLon) * el.clientWidth,
          (view.maxLat - lat) / (view.maxLat - view.minLat) * el.clientHeight]; }
function geo(x, y) {
  return [view.minLon + x / el.clientWidth * (view.maxLon - view.minLon),
          view.maxLat - y / el.clientHeight * (view.maxLat - view.minLat)]; }
function dot(o, cls) {
  var p = px(o.lon, o.lat), d = document.createElement('div'), t = document.createElement('div');
  d.className = 'm ' + cls; d.style.left = p[0] + 'px'; d.style.top = p[1] + 'px';
  d.onclick = function(e) { clickedMarker = o.id || o.title; e.stopPropagation(); };
  t.className = 't'; t.style.left = p[0] + 'px'; t.style.top = p[1] + 'px';
  t.textContent = (o.title || '').replace(/<[^>]*>/g, ' ');
  el.appendChild(d); el.appendChild(t);
}
function draw() {
  el.innerHTML = '';
  for (var id in lines) for (var i = 0; i + 1 < lines[id].length; i += 2) dot({lon: lines[id][i], lat: lines[id][i + 1]}, 'l');
  for (var id in markers) dot(markers[id], '');
  for (var i = 0; i < pois.length; i++) dot(pois[i], 'p');
  for (var i = 0; i < routeMarkers.length; i++) dot(routeMarkers[i], 'l');
}
el.onclick = function(e) { var g = geo(e.clientX, e.clientY); lastX = g[0]; lastY = g[1]; menu.style.display = 'none'; };
el.oncontextmenu = function(e) {
  e.preventDefault(); if (!contextMenu) return;
  var g = geo(e.clientX, e.clientY); menu.innerHTML = '';
  for (var key in keyTexts) (function(key) {
    var item = document.createElement('div'); item.textContent = keyTexts[key];
    item.onclick = function() { menu.style.display = 'none'; if (window.java) window.java[key](g[0], g[1]); };
    menu.appendChild(item); })(key);
  menu.style.left = e.clientX + 'px'; menu.style.top = e.clientY + 'px'; menu.style.display = 'block';
};
/* the client sets window.java once the page is loaded */
var wait = setInterval(function() {
  if (window.java) { clearInterval(wait); initialized = true; window.java.setMapInitialized(true); }
}, 100);
draw();
</script></body></html>
