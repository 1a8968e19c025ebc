package com.ng.loan.dompet.commonui
