#!/usr/bin/env bash
# Dev-time only (not run by the build): recompute the flat AndroidX/Compose dependency list from
# Maven Central POMs (set MAVEN_CENTRAL_URL to the central base URL that Maven prints) and print it;
# paste it into pom.xml between the "generated" comments. PIN aligns groups as Gradle would.
set -euo pipefail
cd "$(dirname "$0")/.."; mkdir -p .cache
export PIN="org.jetbrains.kotlin=2.1.20 androidx.lifecycle=2.8.7 androidx.navigation=2.8.5 androidx.compose.ui=1.7.6 androidx.compose.runtime=1.7.6 androidx.compose.foundation=1.7.6 androidx.compose.animation=1.7.6 androidx.compose.material=1.7.6 androidx.core:core=1.13.1 androidx.core:core-ktx=1.13.1 androidx.activity=1.9.3 androidx.test:monitor=1.8.0 androidx.test.espresso:espresso-idling-resource=3.7.0"
export SKIP="com.squareup.okio:okio"
MAIN_ROOTS="androidx.activity:activity-compose:1.9.3 androidx.compose.ui:ui:1.7.6 androidx.compose.foundation:foundation:1.7.6 androidx.compose.material3:material3:1.3.1 androidx.compose.material:material:1.7.6 androidx.compose.material3:material3-window-size-class:1.1.2 androidx.navigation:navigation-compose:2.8.5 androidx.lifecycle:lifecycle-viewmodel-compose:2.8.7 androidx.work:work-runtime:2.10.0 com.airbnb.android:lottie-compose:6.6.2 com.google.accompanist:accompanist-systemuicontroller:0.36.0 com.google.accompanist:accompanist-webview:0.36.0 androidx.webkit:webkit:1.15.0 androidx.databinding:databinding-runtime:9.0.0 com.guolindev.permissionx:permissionx:1.8.1 com.elvishew:xlog:1.11.1 androidx.fragment:fragment:1.3.6 org.jetbrains.kotlinx:kotlinx-coroutines-android:1.7.3 org.jetbrains.kotlin:kotlin-stdlib:2.1.20"
TEST_ROOTS="androidx.compose.ui:ui-test-junit4:1.7.6 androidx.compose.ui:ui-test-manifest:1.7.6 androidx.test:core:1.6.1 androidx.test.ext:junit:1.2.1"
python3 tools/resolve_closure.py $MAIN_ROOTS > .cache/main.txt
python3 tools/resolve_closure.py $MAIN_ROOTS $TEST_ROOTS > .cache/all.txt
python3 tools/gen_deps.py .cache/main.txt .cache/all.txt
